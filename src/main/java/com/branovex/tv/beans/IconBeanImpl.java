/*
 * Plain IconBean holder: the URL constructor stores only the address, and the bitmap stays null,
 * so getIcon returns null until setIcon is called.
 */
package com.branovex.tv.beans;

import android.graphics.drawable.BitmapDrawable;

public class IconBeanImpl implements IconBean{
	BitmapDrawable icon;
	String iconurl;
	public IconBeanImpl(String url){
		this.iconurl=url;
	}
	public IconBeanImpl(){
		
	}
	@Override
	public BitmapDrawable getIcon() {
		return this.icon;
	}
	@Override
	public void setIcon(BitmapDrawable bd) {
		this.icon=bd;
	}
	@Override
	public String getIconurl() {
		return this.iconurl;
	}
	@Override
	public void setIconurl(String str) {
		this.iconurl=str;
	}

}
