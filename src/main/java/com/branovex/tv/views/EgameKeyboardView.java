/*
 * An on-screen keyboard inflates one layout holding four key panels (small letters, capitals,
 * digits, symbols) and shows exactly one at a time, moving focus to that panel's first key.
 * onClick reads the clicked view's String tag. Mode tags switch panels locally, while delete,
 * next, done and ordinary keys go to the listener supplied through setkeyboardView. The four next
 * keys share one label and tag, flipped between "下一项" and "完成", so the same key either advances or
 * finishes.
 */
package com.branovex.tv.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branovex.tv.R;

public class EgameKeyboardView extends LinearLayout implements View.OnClickListener{
	private Context context;
	public static final int SMALL_LETTER_TYPE = 1;
	public static final int BIG_LETTER_TYPE = 2;
	public static final int DIGITAL_TYPE = 3;
	public static final int SIGN_TYPE = 4;
	/**
	 * The two focus values also work as base types in setShowView, where they show the
	 * small-letter panel; as focus types they set the next/done key label.
	 */
	public static final int FOCUS_FIRST_LINE_TYPE = 5;
	public static final int FOCUS_SECOND_LINE_TYPE = 6;
	
	public interface KyeboardClickListener{
		void enClick();
		void numClick();
		void deleteClick();
		void doneClick();
		void signClick();
		void nextClick();
		void dismissClick();
		void nomalClick(String key);
	}
	
	/**
	 * Null until setkeyboardView is called, so any click other than a panel switch needs that call
	 * first.
	 */
	private KyeboardClickListener keyboardListener;
	
	public EgameKeyboardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}
	public EgameKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	public EgameKeyboardView(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	private void init(){
		// Inflated without a parent and then added, so the layout root's own layout params are not
		// applied.
		View view = LayoutInflater.from(context).inflate(R.layout.egame_key_layout, null);
		addView(view);
		initView(view);
	}
	
	private void initView(View view){
		//默认显示小写字母
		showSmallLetterView();
	}
	
	/**
	 * 设置键盘事件监听
	 * @param baseType
	 * @param focusType
	 * @param keyboardListener
	 */
	public void setkeyboardView(int baseType,int focusType,KyeboardClickListener keyboardListener){
		this.keyboardListener = keyboardListener;
		setShowView(baseType,focusType);
	}
	
	/**
	 * 切换键盘显示类型
	 * @param baseType
	 * @param focusType
	 */
	public void setShowView(int baseType,int focusType){
		// An unknown base type leaves the current panel as it is.
		switch (baseType) {
		case SMALL_LETTER_TYPE:
			this.showSmallLetterView();
			break;
		case BIG_LETTER_TYPE:
			this.showBigLetterView();
			break;
		case DIGITAL_TYPE:
			this.showNumView();
			break;
		case SIGN_TYPE:
			this.showSignView();
			break;
		case FOCUS_FIRST_LINE_TYPE:
			this.showSmallLetterView();
			break;
		case FOCUS_SECOND_LINE_TYPE:
			this.showSmallLetterView();
			break;

		default:
			break;
		}
		// Any other focus type leaves the next/done keys unchanged; for example,
		// setShowView(DIGITAL_TYPE, 0) only switches to the digit panel.
		switch (focusType) {
		case FOCUS_FIRST_LINE_TYPE:
			this.setDoneToNext();
			break;
		case FOCUS_SECOND_LINE_TYPE:
			this.setNextToDone();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 将“下一项”按钮，设置为完成事件
	 */
	public void setNextToDone(){
		((TextView)(this.findViewById(R.id.egame_key_small_next))).setText("完成");
		((TextView)(this.findViewById(R.id.egame_key_big_next))).setText("完成");
		((TextView)(this.findViewById(R.id.egame_key_num_next))).setText("完成");
		((TextView)(this.findViewById(R.id.egame_key_sign_next))).setText("完成");
		
		((TextView)(this.findViewById(R.id.egame_key_small_next))).setTag("完成");
		((TextView)(this.findViewById(R.id.egame_key_big_next))).setTag("完成");
		((TextView)(this.findViewById(R.id.egame_key_num_next))).setTag("完成");
		((TextView)(this.findViewById(R.id.egame_key_sign_next))).setTag("完成");
	}
	/**
	 * 将“完成”按钮，设置为下一项事件
	 */
	public void setDoneToNext(){
		((TextView)(this.findViewById(R.id.egame_key_small_next))).setText("下一项");
		((TextView)(this.findViewById(R.id.egame_key_big_next))).setText("下一项");
		((TextView)(this.findViewById(R.id.egame_key_num_next))).setText("下一项");
		((TextView)(this.findViewById(R.id.egame_key_sign_next))).setText("下一项");
		
		((TextView)(this.findViewById(R.id.egame_key_small_next))).setTag("下一项");
		((TextView)(this.findViewById(R.id.egame_key_big_next))).setTag("下一项");
		((TextView)(this.findViewById(R.id.egame_key_num_next))).setTag("下一项");
		((TextView)(this.findViewById(R.id.egame_key_sign_next))).setTag("下一项");
	}
	
	@Override
	public void onClick(View v) {
		// A non-String tag would throw ClassCastException here; an untagged view gives null, which
		// falls through to nomalClick(null).
		String clicktag = (String)v.getTag();
		if("大写".equals(clicktag)){
			showBigLetterView();
		}else if("小写".equals(clicktag)){
			showSmallLetterView();
		}else if("数".equals(clicktag)){
			showNumView();
		}else if("符".equals(clicktag)){
			showSignView();
		}else if("英".equals(clicktag)){
			showSmallLetterView();
		}else if("删除".equals(clicktag)){
			keyboardListener.deleteClick();
		}else if("下一项".equals(clicktag)){
			//修改完成按钮相关
			this.setNextToDone();
			// The label flips before the listener is notified, so after one "下一项" press the same
			// key carries "完成", and the next press reaches doneClick.
			keyboardListener.nextClick();
		}else if ("完成".equals(clicktag)) {
			keyboardListener.doneClick();
		}else{
			// Any tag not matched above is passed on unchanged as the key value.
			keyboardListener.nomalClick(clicktag);
		}
	}
	
	/**
	 * 显示小写字母布局
	 */
	public void showSmallLetterView(){
		this.findViewById(R.id.small_letter_layout).setVisibility(View.VISIBLE);
		// Focus moves to the panel's first key only after the panel is made visible, since a gone
		// view cannot take focus.
		this.findViewById(R.id.small_letter_layout).findViewById(R.id.sl_first).requestFocus();
		this.findViewById(R.id.big_letter_layout).setVisibility(View.GONE);
		this.findViewById(R.id.num_layout).setVisibility(View.GONE);
		this.findViewById(R.id.sign_layout).setVisibility(View.GONE);
	}
	
	/**
	 * 显示大写字母布局
	 */
	public void showBigLetterView(){
		// Hiding the other three panels leaves exactly one visible; each show method follows the
		// same pattern.
		this.findViewById(R.id.small_letter_layout).setVisibility(View.GONE);
		this.findViewById(R.id.big_letter_layout).setVisibility(View.VISIBLE);
		this.findViewById(R.id.big_letter_layout).findViewById(R.id.bl_first).requestFocus();
		this.findViewById(R.id.num_layout).setVisibility(View.GONE);
		this.findViewById(R.id.sign_layout).setVisibility(View.GONE);
	}
	
	/**
	 * 显示数字布局
	 */
	public void showNumView(){
		this.findViewById(R.id.small_letter_layout).setVisibility(View.GONE);
		this.findViewById(R.id.big_letter_layout).setVisibility(View.GONE);
		this.findViewById(R.id.num_layout).setVisibility(View.VISIBLE);
		this.findViewById(R.id.num_layout).findViewById(R.id.num_first).requestFocus();
		this.findViewById(R.id.sign_layout).setVisibility(View.GONE);
	}
	
	/**
	 * 显示符号布局
	 */
	public void showSignView(){
		this.findViewById(R.id.small_letter_layout).setVisibility(View.GONE);
		this.findViewById(R.id.big_letter_layout).setVisibility(View.GONE);
		this.findViewById(R.id.num_layout).setVisibility(View.GONE);
		this.findViewById(R.id.sign_layout).setVisibility(View.VISIBLE);
		this.findViewById(R.id.sign_layout).findViewById(R.id.sign_first).requestFocus();
	}
	
}
