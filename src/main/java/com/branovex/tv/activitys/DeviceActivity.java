/*
 * Shows a list of image URLs as full-screen pages in a ViewPager and mirrors D-pad paging with two
 * checkbox indicators. start puts the URLs into the launching intent. onCreate then runs three
 * steps in order: initData copies the URLs into mUrls, initView binds the views, and initEvent
 * builds one ImageView per URL and hands them to the pager. initEvent needs both the filled list
 * and the bound views, so that order must stay. dispatchKeyEvent later reads the pager position to
 * press, show or hide the indicators.
 */
package com.branovex.tv.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.branovex.tv.R;
import com.branovex.tv.adapters.AllPagesAdapter;
import com.branovex.tv.utils.ImageOptionUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 多张图片翻页显示
 */
public class DeviceActivity extends BaseActivity {

    private ViewPager mViewpager;
    private CheckBox mPageUp, mPageDown;
    /**
     * Filled only by initData from the intent extra. It stays empty when the extra is missing or
     * empty, and then the pager gets no pages.
     */
    private final ArrayList mUrls = new ArrayList();

    /**
     * Returns exactly size URLs: the first size entries of mUrls when there are enough, otherwise
     * all of them padded by repeating the first one. With three stored URLs and size 5 it yields
     * u0, u1, u2, u0, u0. With none stored it repeats one fixed URL size times.
     */
    private List getUrls(int size) {
        List list = new ArrayList();
        int urlsSize = mUrls.size();
        if (size <= urlsSize) {
            // ArrayList.subList returns a view backed by mUrls, not a copy, so later changes to
            // mUrls show through it.
            list = mUrls.subList(0, size);
        } else {
            if (urlsSize == 0) {
                for (int i = 0; i < size; i++) {
                    list.add("http://www.52ij.com/uploads/allimg/160317/1110104P8-4.jpg");
                }
            } else {
                list.addAll(mUrls);
                // 不足时用第一张补齐
                int count = size - list.size();
                for (int i = 0; i < count; i++) {
                    list.add(mUrls.get(0));
                }
            }
        }
        return list;
    }

    public static void start(Context context, ArrayList urls) {
        Intent intent = new Intent(context, DeviceActivity.class);
        intent.putExtra("urls", urls);
        context.startActivity(intent);
    }

    /**
     * Only updates the indicators; every event still reaches super, so the pager keeps its own
     * arrow-key handling. currentItem is read before super runs, so on key down it is the page
     * being left.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();

        int currentItem = mViewpager.getCurrentItem();
        int count = mViewpager.getAdapter().getCount();
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (action == KeyEvent.ACTION_DOWN) {
                mPageUp.setChecked(true);

                // Moving left off the last page means a next page exists again, so the down
                // indicator comes back. The count > 1 check keeps it hidden when there is a single
                // page.
                if (currentItem == (count - 1) && count > 1) {
                    mPageDown.setVisibility(View.VISIBLE);
                }
            } else if (action == KeyEvent.ACTION_UP) {
                // On release, being at page 0 means nothing lies further left, so the up indicator
                // is hidden.
                if (currentItem == 0) {
                    mPageUp.setVisibility(View.INVISIBLE);
                }

                mPageUp.setChecked(false);
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (action == KeyEvent.ACTION_DOWN) {
                mPageDown.setChecked(true);

                // Moving right off page 0 means a previous page now exists, but only when there is
                // more than one page.
                if (currentItem == 0 && count > 1) {
                    mPageUp.setVisibility(View.VISIBLE);
                }
            } else if (action == KeyEvent.ACTION_UP) {
                // On release, being at the last page means nothing lies further right, so the down
                // indicator is hidden.
                if (currentItem == (count - 1)) {
                    mPageDown.setVisibility(View.INVISIBLE);
                }

                mPageDown.setChecked(false);
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void initData() {
        ArrayList list = (ArrayList) getIntent().getSerializableExtra("urls");
        if (list != null && list.size() > 0) {
            mUrls.addAll(list);
        }
    }

    @Override
    public void initEvent() {
        ArrayList list = new ArrayList();

        List urls = mUrls;
        for (int i = 0; i < urls.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The local drawable is set before the remote load starts, so the page shows something
            // until the loader delivers the image.
            imageView.setImageResource(R.drawable.ic_exit_background);
            ImageLoader.getInstance().displayImage((String) mUrls.get(i), imageView, ImageOptionUtils.ZHIJIAO_OPTION);
            list.add(imageView);
        }

        mViewpager.setAdapter(new AllPagesAdapter(list));

        // Paging starts at page 0, so there is no previous page. The next-page indicator is hidden
        // as well when there are zero or one pages.
        mPageUp.setVisibility(View.INVISIBLE);
        if (list.size() <= 1) {
            mPageDown.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void initView() {
        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        mPageUp = (CheckBox) findViewById(R.id.iv_sildemenu_menu_pageup);
        mPageDown = (CheckBox) findViewById(R.id.iv_sildemenu_menu_pagedown);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multi_image_layout);
        initData();
        initView();
        initEvent();
    }

    /**
     * ViewPager clamps the index, so this does nothing on the first page, and onRightClick does
     * nothing on the last.
     */
    public void onLeftClick(View view) {
        mViewpager.setCurrentItem(mViewpager.getCurrentItem() - 1);
    }

    public void onRightClick(View view) {

        mViewpager.setCurrentItem(mViewpager.getCurrentItem() + 1);

    }
}
