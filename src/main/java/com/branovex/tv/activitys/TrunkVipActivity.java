/*
 * Displays one remote image, passed in under the "imageurl" extra, in a full-screen view and
 * closes on any key press.
 */
package com.branovex.tv.activitys;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.branovex.tv.R;
import com.branovex.tv.utils.ImageOptionUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TrunkVipActivity extends BaseActivity {

    private ImageView imageView;
    private ImageLoader imageLoader;

    public TrunkVipActivity() {
        // ImageLoader.getInstance returns the shared loader. It has to be configured before
        // displayImage runs.
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trunk_vip);

        imageView = (ImageView) findViewById(R.id.iv);

        String url = getIntent().getStringExtra("imageurl");
        // Without the extra nothing is loaded, and the view keeps whatever the layout gives it.
        if (url != null) {
            imageLoader.displayImage(url, imageView, ImageOptionUtils.ZHIJIAO_OPTION);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initView() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key, not only Back, finishes the activity; super still receives the event
        // afterwards.
        finish();
        return super.onKeyDown(keyCode, event);
    }

}
