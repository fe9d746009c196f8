// Stand-in for the Alipay web pay client (outside billing SDK, not served by any registry; billing is not rebuilt):
// it pays nothing and tells the user the Alipay pay cannot be reached, so every Alipay pay ends unpaid.
package com.branovex.tv.alipay;

import android.content.Context;
import android.widget.Toast;

public class AliPayWebFee {

	public static void startAliPay(Context context, String callbackUrl, int payType, int money, String transactionId) {
		Toast.makeText(context, "支付宝支付暂不可用", Toast.LENGTH_LONG).show();
	}
}
