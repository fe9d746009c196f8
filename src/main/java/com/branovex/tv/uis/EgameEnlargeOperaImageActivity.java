/*
 * Shows one image from a URL passed in the launching intent, enlarged, with a button that closes
 * the activity. onCreate reads the "from" and "imageUrl" extras and loads the image through the
 * shared ImageLoader, or finishes when the URL is null or empty. When "from" is 1 a checkbox is
 * also shown, and onDestroy then saves the not-notify preference if it was ticked.
 */
package com.branovex.tv.uis;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.branovex.tv.R;
import com.branovex.tv.utils.ImageOptionUtils;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.common.PreferenceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 放大显示图片
 */
public class EgameEnlargeOperaImageActivity extends Activity implements View.OnClickListener {

    private String imageUrl;
    private Button dismissButton;
    private ImageView operaImageView;

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private int from; // 来源界面，为1时显示不再提示选项
    private CheckBox notNotifyCheckBox;

    @Override
    public void onClick(View v) {
        if (v == dismissButton) {
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getIntent().getExtras();
        // getInt yields 0 when the key is absent, so the checkbox stays hidden by default.
        from = bundle.getInt("from");
        imageUrl = bundle.getString("imageUrl");

        this.setContentView(R.layout.enlarge_mdownbut);
        dismissButton = (Button) findViewById(R.id.dismiss_btn1);
        operaImageView = (ImageView) findViewById(R.id.operaDownView);
        LinearLayout imageLayout = (LinearLayout) findViewById(R.id.operImage_layout);

        if (imageUrl != null && imageUrl.length() > 0) {
            L.d("放大图片的url = " + imageUrl);
            imageLoader.displayImage(imageUrl, operaImageView, ImageOptionUtils.NORMAL_OPTION);
        } else {
            // finish() does not return from onCreate, so the setup below still runs.
            finish();
        }

        operaImageView.setVisibility(View.VISIBLE);
        imageLayout.setVisibility(View.VISIBLE);

        dismissButton.setOnClickListener(this);
        dismissButton.setFocusable(true);
        dismissButton.setVisibility(View.VISIBLE);

        if (from==1) {
            notNotifyCheckBox = (CheckBox) findViewById(R.id.notnotify);
            notNotifyCheckBox.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The from check must come first, because notNotifyCheckBox is only looked up when from is
        // 1 and is otherwise null.
        if (from==1 && notNotifyCheckBox.isChecked()) {
            PreferenceUtil.saveNotNotify(this);
        }
    }

}
