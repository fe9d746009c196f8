/*
 * Regroups the digits of a phone or card number in an EditText with spaces on each edit;
 * beforeTextChanged counts the old spaces, onTextChanged copies the new text into a shared buffer,
 * and afterTextChanged reformats it, writes it back and moves the cursor.
 */
package com.branovex.tv.utils;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

public class MyEditTextSpaceUitl {
	public static int SOURCE_TYPE;
	public static final int PHONE_NUM_TYPE = 1;
	public static final int CARD_NUM_TYPE = 2;

	public static void fillBankNumSpeace(final EditText ed, final int type) {
		ed.addTextChangedListener(new TextWatcher() {// 添加监听器
					boolean isChanged = false; // 作为一个标记，是否着输入框的字符串已经更改，已经更改了的话就返回，否则会死循环

					int location = 0;// 记录光标的位置
					private char[] tempChar;
					private StringBuffer buffer = new StringBuffer();
					int konggeNumberB = 0;

					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						buffer.append(s.toString());

						// Flipping rather than setting lets the nested change from setText in
						// afterTextChanged turn the flag back to false, so that pass is skipped.
						if (isChanged) {
							isChanged = false;
						} else {
							isChanged = true;
						}

					}

					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

						if (buffer.length() > 0) {
							buffer.delete(0, buffer.length());// 清空缓冲区
						}
						/**
						 * 这里的konggeNumberB是空格的个数
						 */
						konggeNumberB = 0;
						for (int i = 0; i < s.length(); i++) {
							if (s.charAt(i) == ' ')
								konggeNumberB++;
						}
					}

					public void afterTextChanged(Editable s) {
						if (isChanged) {

							location = ed.getSelectionEnd(); 
							int index = 0;
							while (index < buffer.length()) {
								if (buffer.charAt(index) == ' ') {
									buffer.deleteCharAt(index);
								} else {
									index++;
								}
							}
							/**
							 * 设置好插入空格的位置
							 */
							int konggeNumberC = 0;
							// Inserting grows the buffer as the loop runs, so later indices
							// already count earlier spaces; card "1234567890" gets spaces at 4 and
							// 9, giving "1234 5678 90".
							for (int i = 0; i < buffer.length(); i++) {
								if (type == PHONE_NUM_TYPE) {
									if (i == 3 || i == 8) {
										buffer.insert(i, ' ');
										++konggeNumberC;
									}
								} else if (type == CARD_NUM_TYPE) {
									if (i == 4 || i == 9 || i == 14 || i == 19) {
										buffer.insert(i, ' ');
										++konggeNumberC;
									}
								}
							}
							// Moves the cursor past newly added spaces; typing the tenth digit
							// after "1234 56789" raises the space count from 1 to 2, so the cursor
							// moves one further.
							if (konggeNumberC > konggeNumberB) {
								location += (konggeNumberC - konggeNumberB);
							}
							tempChar = new char[buffer.length()];
							buffer.getChars(0, buffer.length(), tempChar, 0);
							String str = buffer.toString();
							if (location > str.length()) {
								location = str.length();
							} else if (location < 0) {
								location = 0;
							}
							ed.setText(str);// 设置内容

							Editable etable = ed.getText();
							Selection.setSelection(etable, location);
							isChanged = false;

						}

					}
				});
	}

}
