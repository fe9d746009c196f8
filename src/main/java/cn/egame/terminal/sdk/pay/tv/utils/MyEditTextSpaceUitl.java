/*
 * Attaches a SpaceTextWatcher to an EditText so typed digits are regrouped with spaces, with
 * PHONE_NUM_TYPE or CARD_NUM_TYPE choosing the grouping.
 */
package cn.egame.terminal.sdk.pay.tv.utils;

import android.widget.EditText;

public class MyEditTextSpaceUitl {
	
	public static int SOURCE_TYPE;
	
	public static int PHONE_NUM_TYPE=1;
	
	public static int CARD_NUM_TYPE=2;
	
	public static void fillBankNumSpeace(EditText dstEditText,int sourType ) {
		SpaceTextWatcher bankSpacenWarcher=new SpaceTextWatcher(dstEditText,sourType);
		dstEditText.addTextChangedListener(bankSpacenWarcher);
	}
}
