/*
 * Reformats an EditText's digits into space-separated groups after each edit. beforeTextChanged
 * clears the buffer and counts the old spaces, onTextChanged copies the new text and toggles
 * isChanged, and afterTextChanged rebuilds the text. setText re-enters all three callbacks; the
 * toggle flips isChanged back to false, so the nested pass skips the rebuild.
 */
package cn.egame.terminal.sdk.pay.tv.utils;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

final class SpaceTextWatcher implements TextWatcher
{
	 boolean isChanged = false;
	 int location = 0;
	 final EditText editText;
	 final int sourceType;
	 private char tempChar[];
     private StringBuffer buffer = new StringBuffer();
     int spaceCount=0;
	 SpaceTextWatcher(EditText editText,int sourceType)
     {
		 this.editText=editText;
		 this.sourceType=sourceType;	 
     }
     @Override
     public final void afterTextChanged(Editable s)
     {
         if (isChanged)
         {
             // The cursor position is taken before the rewrite and is later shifted by the number
             // of spaces added.
             location = editText.getSelectionEnd();
             int index = 0;
             while (index < buffer.length())
             {
                 if (buffer.charAt(index) == ' ')
                     buffer.deleteCharAt(index);
                 else
                     index++;
             }  
           
             int len=0;
           
             // buffer grows as spaces are inserted, so the indexes refer to the spaced text. For a
             // phone number, "12345678901" becomes "123 4567 8901". Card numbers get a space every
             // five positions, making groups of four.
             for (int i = 0; i < buffer.length(); i++)
             {
            	 if(sourceType==MyEditTextSpaceUitl.PHONE_NUM_TYPE){
            		 if (i == 3 || i == 8)
                     {
                         buffer.insert(i, ' ');
                         len++;
                     }
            	 }else if(sourceType==MyEditTextSpaceUitl.CARD_NUM_TYPE){
            		  if (i == 4||i==9||i==14||i==19 )
                      {
                          buffer.insert(i, ' ');
                          len++;
                      }
            	 }
               
             }
             // If the text now has more spaces than before the edit, the cursor moves right by the
             // difference so it stays after the same digit.
             if(len>spaceCount){
            	 location+=(len-spaceCount);
             }
             tempChar = new char[buffer.length()];
             buffer.getChars(0, buffer.length(), tempChar, 0);
             String str = buffer.toString();
             // The position is clamped to the range from 0 to the text length, so setSelection
             // gets a valid index.
             if (location > str.length())
                 location = str.length();
             else if (location < 0)
                 location = 0;
             editText.setText(str);
             Editable etable = editText.getText();
             Selection.setSelection(etable, location);
             isChanged = false;
         }
     }

     @Override
     public final void beforeTextChanged(CharSequence s, int start, int count, int after)
     {
    	 if(buffer.length()>0){
    		 buffer.delete(0, buffer.length()); 
    	 }
    	 spaceCount=0;
         for(int i=0;i<s.length();i++){
        	 if (s.charAt(i) == ' '){
        		 spaceCount++;	 
        	 }
         }

     }

     @Override
     public final void onTextChanged(CharSequence s, int start, int before, int count)
     {
    	 buffer.append(s.toString());
         if (isChanged)
             isChanged = false;
         else
         	isChanged = true;
     }
 
}
