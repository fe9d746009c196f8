/*
 * Displays device details on the about screen: a fixed version string, MAC address, screen size
 * and density, and brand. It also lets the current account fill the WeChat section through public
 * accessors. D-pad releases are counted per direction, and ten in a row of one direction runs a
 * hidden action. Up clears the channel, down opens a dialog to enter a channel, left turns logging
 * off, and right turns it on and shows the proxy.
 */
package com.branovex.tv.activitys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.branovex.tv.AccountManager;
import com.branovex.tv.R;
import com.branovex.tv.util.DeviceInfo;
import com.branovex.tv.util.DeviceUtil;

public class AboutActivity extends BaseActivity {
    @Bind(R.id.tv_version) TextView tv_version;
    @Bind(R.id.tv_mac) TextView tv_mac;
    @Bind(R.id.tv_brand) TextView tv_brand;
    @Bind(R.id.tv_pixels) TextView tv_pixels;
    @Bind(R.id.tv_wechat_name) TextView tv_wechat_name;
    @Bind(R.id.contactLayout) View contactLayout;
    @Bind(R.id.iv_wechat) ImageView iv_wechat;
    @Bind(R.id.layout_weChat) View layout_weChat;

    /**
     * Each counter holds the current run of releases of one direction. dispatchKeyEvent increments
     * the pressed direction's counter and zeroes the other three.
     */
    private int downCount = 0;
    private int upCount = 0;
    private int leftCount = 0;
    private int rightCount =0;
    private final static int PRESS_THRESHOLD = 10;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding must come before showDeviceInfo, because that method writes to the bound
        // TextViews, which are null until now.
        ButterKnife.bind(this);
        showDeviceInfo();
    }

    private void showDeviceInfo() {
        tv_version.setText("6.2.3_0341109");
        tv_mac.setText(DeviceUtil.getMacAddress(this));

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // For example, a 1920 by 1080 screen at 320 dpi is shown as "1920*1080 320dpi".
        tv_pixels.setText(displayMetrics.widthPixels + "*" + displayMetrics.heightPixels + " " + displayMetrics.densityDpi + "dpi");
        tv_brand.setText(DeviceInfo.getBrand());
        // Passes this activity to the current account's bindWeChatInfo. The public accessors and
        // setWeChatLayoutVisible let code outside this class reach the WeChat views.
        AccountManager.getAccount().bindWeChatInfo(this);
    }

    @NonNull public ImageView getIvWechat() {
        return iv_wechat;
    }

    @NonNull public TextView getTvWechatName() {
        return tv_wechat_name;
    }

    public void setWeChatLayoutVisible(boolean isVisible) {
        if (isVisible){
            layout_weChat.setVisibility(View.VISIBLE);
        }else{
            // GONE rather than INVISIBLE, so the hidden section takes no layout space.
            layout_weChat.setVisibility(View.GONE);
        }
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event) {
        // Only releases are counted, so a held key that auto-repeats still counts as one press.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                downCount ++;
            }else{
                downCount = 0;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                upCount ++;
            }else{
                upCount = 0;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                leftCount ++;
            }else{
                leftCount = 0;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                rightCount ++;
            }else{
                rightCount = 0;
            }

            // The branches are exclusive, so one event runs at most one action. Example: ten up
            // releases in a row bring upCount to 10, the channel is set to an empty string, and
            // the count restarts at 0. Ten more presses fire it again, and any other key in
            // between resets the run.
            if (upCount ==PRESS_THRESHOLD) {
                upCount = 0;
                AccountManager.setChannel(this, "");
                ToastUtils.showShort("还原成功，请重新启动客户端");
            }else if(downCount == PRESS_THRESHOLD) {
                downCount = 0;
                final EditText editText = new EditText(this);
                new AlertDialog.Builder(this)
                        .setTitle("请输入渠道号")
                        .setView(editText)
                        .setCancelable(false)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialogInterface, int i) {
                                AlertDialog dialog = (AlertDialog) dialogInterface;
                                String channel = editText.getText().toString()
                                        .trim();
                                Context context = dialog.getContext();
                                // Input is trimmed first, so an empty or whitespace-only entry
                                // writes nothing. A toast appears and the dialog is shown again
                                // for another try.
                                if (TextUtils.isEmpty(channel)) {
                                    ToastUtils.showShort("请输入渠道号");
                                    dialog.show();
                                } else {
                                    AccountManager.setChannel(context, channel);
                                    ToastUtils.showShort("写入成功，请重新启动客户端");
                                }
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .show();
            }else if(leftCount == PRESS_THRESHOLD) {
                    ToastUtils.showShort("日志已关闭");
                    getLogController().setLogEnabled(false);
            }else if (rightCount == PRESS_THRESHOLD) {
                ToastUtils.showShort("日志已打开,代理：" + AccountManager.getAccount().getProxy());
                getLogController().setLogEnabled(true);
            }
        }
        // Every event still reaches the superclass, so counting never blocks normal D-pad
        // navigation.
        return super.dispatchKeyEvent(event);
    }
}
