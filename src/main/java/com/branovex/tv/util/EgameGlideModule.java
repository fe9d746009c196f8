/*
 * Configures Glide through the GlideModule hooks and offers two image-size helpers. applyOptions
 * sizes the memory cache and bitmap pool from the heap limit, puts a disk cache under the external
 * cache directory when there is one, and prefers RGB_565 decoding. registerComponents adds
 * nothing. saveImageSize and getImageSize keep image dimensions per URL in a private preferences
 * file named "image_size". BitmapSizeDecoder reads only an image's bounds and returns a blank
 * bitmap of that size instead of real pixels.
 */
package com.branovex.tv.util;

import com.branovex.tv.util.LogUtil;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class EgameGlideModule implements com.bumptech.glide.module.GlideModule {

    /**
     * Stores the size as "WIDTHxHEIGHT" under the URL key, for example "640x360". apply() writes
     * to disk asynchronously.
     */
    public static void saveImageSize(Context mContext, String url, int width, int height) {
        mContext.getSharedPreferences("image_size", Context.MODE_PRIVATE).edit().putString(url,
                width + "x" + height).apply();
    }

    /**
     * Reverses saveImageSize by splitting the stored string on "x". A missing key yields an
     * unparsable string, the exception is swallowed, and the result stays {0, 0}. If only the
     * first part parses, the width is kept and the height stays 0.
     */
    public static int[] getImageSize(Context mContext, String url) {
        int[] ret = new int[2];
        try {
            String string = mContext.getSharedPreferences("image_size",
                    Context.MODE_PRIVATE).getString(url, "");
            String[] mWH = string.split("x");
            ret[0] = Integer.parseInt(mWH[0]);
            ret[1] = Integer.parseInt(mWH[1]);
        } catch (Exception e) {
        }
        return ret;
    }

    @Override
    public void applyOptions(Context context, com.bumptech.glide.GlideBuilder builder) {
        // The cast applies to maxMemory() before the division. A 256 MB heap gives 32 MB, and that
        // same budget is used for both the memory cache and the bitmap pool.
        final int glideCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
        builder.setMemoryCache(new com.bumptech.glide.load.engine.cache.LruResourceCache(glideCacheSize));
        builder.setBitmapPool(new com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool(glideCacheSize));

        // getExternalCacheDir() returns null when external storage is unavailable. In that case
        // setDiskCache is skipped and the builder keeps its default disk cache.
        File cacheDir = context.getExternalCacheDir();
        LogUtil.log("gameGlide", "disk cache is " + cacheDir);
        if (cacheDir != null) {
            // 200 MB disk cache in a "glide" subfolder of the external cache directory.
            builder.setDiskCache(
                    new com.bumptech.glide.load.engine.cache.DiskLruCacheFactory(
                            cacheDir.getPath(),
                            "glide",
                            200 * 1024 * 1024)
            );
        }

        //格式
        builder.setDecodeFormat(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565);
    }

    @Override
    public void registerComponents(Context context, com.bumptech.glide.Glide registry) {
    }

    /**
     * Decodes only the image header: with inJustDecodeBounds set, decodeStream fills outWidth and
     * outHeight without allocating pixels. The result is a blank bitmap of those dimensions, so
     * callers learn the size without loading the image.
     */
    public static class BitmapSizeDecoder implements com.bumptech.glide.load.ResourceDecoder<InputStream, Bitmap> {

        @Override
        public com.bumptech.glide.load.engine.Resource<Bitmap> decode(InputStream source, int width, int height) throws IOException {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(source, new Rect(), opts);
            LogUtil.log("decode", opts.outWidth + ":" + opts.outHeight);
            return new BlankBitmapResource(opts.outWidth, opts.outHeight);
        }

        @Override
        public String getId() {
            return "";
        }
    }

    /**
     * Wraps an ALPHA_8 bitmap of the requested size. getSize reports 0 bytes to Glide, and recycle
     * does nothing.
     */
    private static class BlankBitmapResource implements com.bumptech.glide.load.engine.Resource {

        int width, height;
        private Bitmap bitmap;

        public BlankBitmapResource(int width, int height) {
            this.width = width;
            this.height = height;

            // If the bounds could not be read, outWidth and outHeight are -1, and createBitmap
            // throws IllegalArgumentException for the non-positive size.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
        }

        @Override
        public Object get() {
            return getBitmap();
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        @Override
        public int getSize() {
            return 0;
        }

        @Override
        public void recycle() {

        }
    }

}
