/*
 * Shows a paid and an unpaid horizontal package list stacked in a ScrollView and steers the
 * remote's up and down keys between them. onCreate inflates the layout, looks up the views,
 * configures both lists and then calls loadData, which calls refreshData; the handler callback
 * also calls refreshData. dispatchKeyEvent throttles key presses and takes over vertical moves:
 * down scrolls to the bottom and focuses the paid list, up scrolls to the top and focuses the
 * unpaid list, and other keys go to the default dispatch.
 */
package com.branovex.tv.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.branovex.tv.R;

public class MoreVipPkgActivity extends BaseActivity {
    RecyclerView notPaidPackageList;
    RecyclerView paidPackageList;
    TextView notBoughtNumberView, boughtNumberView;
    ScrollView scrollView;
    ViewGroup notPaidContainer, paidContainer;

    public static void start(Context context) {
        Intent intent = new Intent(context, MoreVipPkgActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_package);
        // bindViews must run first, because setupRecyclerViews and dispatchKeyEvent use the fields
        // it fills.
        bindViews();
        setupRecyclerViews();
        loadData();
    }

    /* 所有的view 控件要在这里面findViewById */
    public void bindViews() {
        paidPackageList = (RecyclerView) findViewById(R.id.rv_paid_package);
        notPaidPackageList = (RecyclerView) findViewById(R.id.rv_not_paid_package);
        scrollView = (ScrollView)findViewById(R.id.scrollView);
        notBoughtNumberView = (TextView) findViewById(R.id.tvNotBoughtNumber);
        boughtNumberView = (TextView) findViewById(R.id.tvBoughtNumber);
        notPaidContainer = (ViewGroup) findViewById(R.id.notPaidContainer);
        paidContainer = (ViewGroup) findViewById(R.id.paidContainer);
    }

    /* 初始化recyclerview */
    public void setupRecyclerViews() {
        notPaidPackageList.setItemViewCacheSize(20);
        paidPackageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        notPaidPackageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Neither list takes focus itself, so focus goes to their item views; the key handler
        // moves between the lists by calling requestFocus on each list.
        notPaidPackageList.setFocusable(false);
        paidPackageList.setFocusable(false);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void loadData() {
        refreshData();
    }

    void refreshData(){

    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            refreshData();
            return false;
        }
    });

    long lastKeyTime;
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        long currentTime = System.currentTimeMillis();
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Any ACTION_DOWN within 350 ms of the previous one is consumed and dropped. Because
            // the time is refreshed even then, a held key that repeats faster than this stays
            // blocked until there is a 350 ms gap. Up events skip this check.
            if (currentTime - lastKeyTime < 350) {//每次按键监听间隔为 0.35s
                lastKeyTime = currentTime;
                return true;
            }
            lastKeyTime = currentTime;
        }

        int keyCode = event.getKeyCode();
        int action = event.getAction();
        int scrollDistance = scrollView.getScrollY();
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (action != KeyEvent.ACTION_UP) {
                // 向下
                if (scrollDistance < scrollView.getChildAt(0).getHeight() - scrollView.getHeight()) {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
                if (!paidPackageList.hasFocus() && paidPackageList.getVisibility() == View.VISIBLE) {
                    paidPackageList.requestFocus(View.FOCUS_DOWN);
                }
            }
            // Both the down and up events of this key are consumed, so the default focus search
            // never handles vertical moves.
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
             //回滚屏幕到顶部
            if(action != KeyEvent.ACTION_UP){
                if(scrollDistance > 0){
                    scrollView.fullScroll(View.FOCUS_UP);
                }

                if(!notPaidPackageList.hasFocus() && notPaidPackageList.getVisibility() == View.VISIBLE){
                    notPaidPackageList.requestFocus(View.FOCUS_DOWN);
                }
            }
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }
}
