/*
 * Holds ready-built Universal Image Loader display presets that views pass when loading images.
 * Each preset pairs one placeholder drawable for the loading, empty-URI and failure states with
 * caching, scaling, decode and corner settings. All fields are built when the class is first
 * loaded, and several read a pixel size through EgameApplication.getApplication(), so the
 * application object must exist before any field here is touched. The presets differ mainly in
 * their placeholder, in whether decoded bitmaps stay in memory, and in corner rounding.
 */
package com.branovex.tv.utils;

import android.graphics.Bitmap;

import com.branovex.tv.R;
import com.branovex.tv.app.EgameApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ImageOptionUtils {

    /**
     * The only preset here that keeps decoded bitmaps in memory and clears the target view before
     * loading, so a reused view does not briefly show its old image; the corner radius is the
     * dx_10 dimension converted to pixels for the current screen.
     */
    public static final DisplayImageOptions GAMELIST_OPTION = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.tv5_pic_default) // 加载中
            .showImageForEmptyUri(R.drawable.tv5_pic_default) // 图片地址为空
            .showImageOnFail(R.drawable.tv5_pic_default) // 图片加载失败
            .cacheInMemory(true) // 设置缓存
            .cacheOnDisc(true) // 设置缓存
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT) // 图片缩放
            .displayer(new RoundedBitmapDisplayer(EgameApplication.getApplication().getResources().getDimensionPixelSize(R.dimen.dx_10))) // 设置圆角
            .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片解码类型
            .resetViewBeforeLoading(true).build(); // 设置图片下载前将图片重置

    // 默认
    public static final DisplayImageOptions NORMAL_OPTION = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.tv5_pic_default) // 加载中
            .showImageForEmptyUri(R.drawable.tv5_pic_default) // 图片地址为空
            .showImageOnFail(R.drawable.tv5_pic_default) // 图片加载失败
            .cacheInMemory(false) // 设置缓存
            .cacheOnDisc(true) // 设置缓存
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT) // 图片缩放
            .displayer(new RoundedBitmapDisplayer(EgameApplication.getApplication().getResources().getDimensionPixelSize(R.dimen.dx_10))) // 设置圆角
            .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片解码类型
            .build();

    /**
     * Same caching, decode and corner settings as the default preset, but with a different
     * placeholder image for all three states.
     */
    public static final DisplayImageOptions TOPIC_OPTION = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.background_changhong)
            .showImageForEmptyUri(R.drawable.background_changhong)
            .showImageOnFail(R.drawable.background_changhong)
            .cacheInMemory(false)
            .cacheOnDisc(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .displayer(new RoundedBitmapDisplayer(EgameApplication.getApplication().getResources().getDimensionPixelSize(R.dimen.dx_10))) // 设置圆角
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    // 直角图片
    public static final DisplayImageOptions ZHIJIAO_OPTION = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.tv5_pic_right_default) // 加载中
            .showImageForEmptyUri(R.drawable.tv5_pic_right_default) // 图片地址为空
            .showImageOnFail(R.drawable.tv5_pic_right_default) // 图片加载失败
            .cacheInMemory(false) // 设置缓存
            .cacheOnDisc(true) // 设置缓存
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT) // 图片缩放
            .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片解码类型
            .build();

    /**
     * Uses a fixed 200-pixel corner radius rather than the screen-scaled dx_10 size that the other
     * rounded presets use.
     */
    public static final DisplayImageOptions HEAD_OPTION = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.tv5_avatar_160_default) // 加载中
            .showImageForEmptyUri(R.drawable.tv5_avatar_160_default) // 图片地址为空
            .showImageOnFail(R.drawable.tv5_avatar_160_default) // 图片加载失败
            .cacheInMemory(false) // 设置缓存
            .cacheOnDisc(true) // 设置缓存
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT) // 图片缩放
            .displayer(new RoundedBitmapDisplayer(200)) // 设置圆角
            .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片解码类型
            .build();
    
    /**
     * Unlike the presets above, this field is not final, turns memory caching off and sets no disk
     * caching. Its failure placeholder also differs from the one shown while loading.
     */
    public static DisplayImageOptions QRCODE_OPTION = new DisplayImageOptions.Builder()
     .showImageOnLoading(R.drawable.tv5_avatar_160_default) // 加载中
     .showImageForEmptyUri(R.drawable.tv5_avatar_160_default) // 图片地址为空
     .showImageOnFail(R.drawable.tv5_pic_right_default) // 图片加载失败
     .cacheInMemory(false) // 设置缓存
     .imageScaleType(ImageScaleType.IN_SAMPLE_INT) // 图片缩放
     .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片解码类型
     .build();
    
    /**
     * Also non-final and without disk caching; one avatar placeholder covers the loading,
     * empty-URI and failure states.
     */
    public static DisplayImageOptions HEAD_ICON_OPTION = new DisplayImageOptions.Builder()
     .showImageOnLoading(R.drawable.tv5_avatar_default_user) // 加载中
     .showImageForEmptyUri(R.drawable.tv5_avatar_default_user) // 图片地址为空
     .showImageOnFail(R.drawable.tv5_avatar_default_user) // 图片加载失败
     .cacheInMemory(false) // 设置缓存
     .imageScaleType(ImageScaleType.IN_SAMPLE_INT) // 图片缩放
     .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片解码类型
     .build();
}
