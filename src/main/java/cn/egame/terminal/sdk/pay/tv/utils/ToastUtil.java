/*
 * Shows toasts for the TV pay screens. show and showMyToast display plain text for the long
 * duration. showNextToast and showClearToast each build a short custom toast from a layout that is
 * looked up by name, centered 200 pixels below mid-screen. One makes a second icon visible; the
 * other slides an icon right using an animation that all calls share.
 */
package cn.egame.terminal.sdk.pay.tv.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil {
    /**
     * Moves a view from where it is to 85% of the parent's width to the right, with no vertical
     * movement. One instance serves every showClearToast call, and each call sets its duration and
     * interpolator again.
     */
    private static Animation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
            Animation.RELATIVE_TO_PARENT, 0.85f,
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f);
    
    public static void show(Context context, int resId){
        CharSequence text = context.getResources().getText(resId);
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
    
    public static void show(Context context, String text){
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
    
    public static void showNextToast(Context context, CharSequence text){
        // The layout and view ids are resolved by name in the caller's package at run time. If a
        // name is missing, getIdentifier returns 0 and the inflate or the later view calls fail.
        View view = LayoutInflater.from(context).inflate(context.getResources()
                .getIdentifier("egame_sdk_tv_my_toast", "layout", context.getPackageName()), null);
        TextView tv = (TextView) view.findViewById(context.getResources().getIdentifier("text", "id", context.getPackageName()));
        tv.setText(text);
        ImageView imageView = (ImageView) view.findViewById(context.getResources()
                .getIdentifier("icon_more", "id", context.getPackageName()));
        imageView.setVisibility(View.VISIBLE);
        Toast toast=new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        // Gravity centers the toast and the y offset then moves it 200 pixels down.
        toast.setGravity(Gravity.CENTER, 0, 200);
        toast.show();
    }
    
    public static void showClearToast(Context context, CharSequence text){
        View view = LayoutInflater.from(context).inflate(context.getResources()
                .getIdentifier("egame_sdk_tv_my_toast", "layout", context.getPackageName()), null);
        TextView tv = (TextView) view.findViewById(context.getResources().getIdentifier("text", "id", context.getPackageName()));
        tv.setText(text);
        ImageView imageView = (ImageView) view.findViewById(context.getResources()
                .getIdentifier("icon_rocket", "id", context.getPackageName()));
        translateAnimation.setDuration(2000);
        translateAnimation.setInterpolator(new AccelerateInterpolator());
        Toast toast=new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 200);
        toast.show();
        // Started after show(), on the rocket icon inside the view the toast now displays. Over
        // 2000 ms the icon speeds up as it slides right.
        imageView.startAnimation(translateAnimation);
    }
    
    public static void showMyToast(Context context, CharSequence text){
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
