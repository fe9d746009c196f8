/*
 * Maps the screen's pixel height, and for some bands its width, onto a fixed resolution label such
 * as "720*1280", logs the measured and chosen values, and returns the label; the class also holds
 * broadcast action strings and an intent extra key.
 */
package com.branovex.tv.utils.ui;

import android.content.Context;
import android.util.DisplayMetrics;

import com.branovex.tv.utils.L;

public class Utils {

	//各个组件的自定义广播常量
	public final static String RECEIVER_DOWNLOAD = "com.branovex.app.DOWNLOAD";
	public final static String RECEIVER_DOWNLOADSERVICE = "com.branovex.app.DOWNLOADSERVICE";
	public final static String RECEIVER_NEW = "com.branovex.app.MESSAGE";
	public final static String RECEIVER_CHANGE_SEL_TAB = "com.branovex.app.CHANGE_SEL_TAB";	//切换TAB标签组件
	
	
	public final static String ACTION_DOWNLOAD_STATE = "com.branovex.uis.downloadState";
	public final static String ACTION_DOWNLOAD_FINISH_STATE = "com.branovex.uis.downloadFinishState";
	public final static String ACTION_CLOSE_LOADING = "com.branovex.close_loading";
	public final static String KEY_TAB_NAME = "tabName";


	/**
	 * 获取分辨率
	 * @param context
	 * String
	 */
	public static String getVga(Context context){
		String vga = "480*800";
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int maxX = dm.heightPixels;
		int maxY = dm.widthPixels;
		// Height bands are tested in order and the first match wins: 1280 high and 720 wide gives
		// "720*1280"; 870 gives "480*854"; 1000 falls to the 871-and-up branch; heights in no
		// band, such as 800 or 440, keep the "480*800" default.
		if(dm.heightPixels > 1000){
			if(maxY <750 ){
				vga = "720*1280";
			}else{
				vga = "800*1280";
			}
			
		}else if(dm.heightPixels > 810 && dm.heightPixels < 871 ){
			vga = "480*854";
		}else if(dm.heightPixels > 870){
			if(maxY > 485){
				vga = "540*960";
			}else{
				vga = "480*960";
			}
			
		}else if(dm.heightPixels < 490 && dm.heightPixels > 460){
			vga = "320*480";
		}else if(dm.heightPixels < 360 && dm.heightPixels > 300){
			vga = "240*320";
		}else if(dm.heightPixels < 420 && dm.heightPixels > 380){
			vga = "240*400";
		}
		L.d("获取VGA", "实际:"+maxX+"*"+maxY+"|||识别VGA:"+ vga);
		return vga;
	 }
}
