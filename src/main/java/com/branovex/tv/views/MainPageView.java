/*
 * Represents a page that, when placed in a ViewPager that holds focus, pulls focus into itself
 * from the side the public flag names; subclasses may override initData to load their content.
 */
package com.branovex.tv.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.branovex.tv.utils.L;

public class MainPageView extends LinearLayout {
    public boolean mIsFocusRightChild=false;
    public MainPageView(Context context) {
        super(context);
    }
    public void dealFocus(){
        ViewParent parent=getParent();
        if(parent!=null&&parent instanceof ViewPager){
            if(((ViewPager)parent).hasFocus()){
                // A true flag makes the page search for a child to focus in the leftward
                // direction, and false searches rightward.
                if(mIsFocusRightChild){
                    //right to left
                    requestFocus(View.FOCUS_LEFT);
                }else{
                    //left to right
                    requestFocus(View.FOCUS_RIGHT);
                }
                L.d("d", "focus right:"+mIsFocusRightChild);
            }
        }

    }

    /** Loads the page's data; pages that fetch data override it. */
    public void initData() {
    }
}
