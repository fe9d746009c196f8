/*
 * Shows a full-screen ad for one channel, in a mode chosen by the type extra. Type 0 shows the
 * channel image with a close button. Type 1 shows a fixed image with no close button and closes
 * itself after 3.5 seconds. Other types show the channel image without a close button. Tapping the
 * image opens the channel except in type 1, and each display stores today's date through
 * DeviceInfo.
 */
package com.branovex.tv.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.branovex.tv.R;
import com.branovex.tv.bean.ChannelBean;
import com.branovex.tv.ds.DSFrom;
import com.branovex.tv.util.ActionUtil;
import com.branovex.tv.util.ColorUtil;
import com.branovex.tv.util.DeviceInfo;
import com.branovex.tv.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EgameAdActivity extends BaseActivity {
    @Bind(R.id.bg_img)
    ImageView bg_img;
    @Bind(R.id.bt_close)
    TextView btClose;

    private Context activity;
    private ChannelBean channel;
    private int adType;

    /**
     * 甩单广告界面
     *
     * @param activity
     * @param mChannel
     */
    public static void start(Context activity, ChannelBean mChannel, int type, DSFrom dsFrom) {
        Intent intent = new Intent(activity, EgameAdActivity.class);
        intent.putExtra("channelBean", mChannel);
        intent.putExtra("type", type);
        intent.putExtra("dsFrom", dsFrom);
        // The context must be an Activity, since it is cast after the launch to apply the fade
        // transition; any other Context throws ClassCastException there.
        activity.startActivity(intent);
        ((Activity) activity).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    DSFrom dsFrom;

    @Override
    @RequiresApi(api = 16)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        channel = getIntent().getParcelableExtra("channelBean");
        dsFrom = getIntent().getParcelableExtra("dsFrom");
        adType = getIntent().getIntExtra("type", 0);

        setContentView(R.layout.dialog_system_ad);
        ButterKnife.bind(this);

        // The channelBean extra must be present, because its icon is read here for every type,
        // before any type check.
        LogUtil.log("EgameAdDialog", channel.getIcon());
        if (adType != 0) {
            btClose.setVisibility(View.GONE);
        }
        if (adType == 1) {
            bg_img.setImageResource(R.mipmap.lingqu);
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            };
            // Posted with a delay on the image view, so the pending finish runs on the main thread
            // after 3500 ms.
            bg_img.postDelayed(runnable, 3500);
        } else {
            Glide.with(this)
                    .fromString()
                    .load(channel.getIcon())
                    .placeholder(R.drawable.image_loading_default)
                    .into(bg_img);
        }
        ViewCompat.setBackgroundTintList(btClose, ColorUtil.getButtonColor(EgameAdActivity.this));
        // Records the day as yyyyMMdd text each time the ad is shown.
        DeviceInfo.saveShowDate(new SimpleDateFormat("yyyyMMdd").format(new Date()));
    }


    @OnClick(R.id.bg_img)
    void onButtonOk(View v) {
        // In type 1 the tap only closes the screen; every other type first opens the channel with
        // the stored source.
        if (adType != 1) {
            ActionUtil.openChannel(activity, channel, dsFrom);
        }
        finish();
    }


    @OnClick(R.id.bt_close)
    void closeWindow() {
        finish();


    }
}
