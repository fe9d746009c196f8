/*
 * Shows a full-screen pager of zoomable images with a row of indicator dots. readIntent collects
 * the image URLs and start index from the intent. setupViews then builds one ZoomImageView per
 * URL, loads only the current image, and loads each other image when its page is selected.
 * dotStates records which dot is enlarged so the scale animators run only when a dot changes
 * state. onCreate must call readIntent before setupViews, because the count and index it sets size
 * the dots and pages.
 */
package com.branovex.tv.activitys;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.branovex.tv.R;
import com.branovex.tv.adapters.AllPagesAdapter;
import com.branovex.tv.util.ColorUtil;
import com.branovex.tv.view.ZoomImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示图片集合
 * 包行动画
 * 轮播指示点
 */
public class DisplayImageActivity extends BaseActivity {

    public static final String EXTRA_INDEX = "index";
    public static final String EXTRA_IMAGE_SINGLE = "imageSingle";
    public static final String EXTRA_IMAGE_LIST = "imageList";
    @Bind(R.id.activity_display_image_vp)
    ViewPager viewPager;
    @Bind(R.id.activity_display_image_dot)
    LinearLayout llDot;
    private Context context;
    /**
     * Index i of imageViews, imageUrls and the dot row all refer to the same image.
     */
    private ArrayList<ZoomImageView> imageViews = new ArrayList<>();
    private List<String> imageUrls = new ArrayList<>();
    private AllPagesAdapter pagerAdapter;
    private int currentIndex;//当前展示图片
    private int imageCount;
    /**
     * 轮播点动画控制
     */
    private SparseBooleanArray dotStates;
    /**
     * Single animator instances are reused for every dot; setTarget is called before each start to
     * point them at the dot being changed.
     */
    private Animator scaleUpAnimator;
    private Animator scaleDownAnimator;
    /**
     * Dot diameter and total gap in pixels, since LayoutParams take raw pixels; each side of a dot
     * gets half the gap.
     */
    private int dotSize = 15;
    private int dotSpacing = 30;

    private String singleImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_image);
        ButterKnife.bind(this);
        context = this;
        readIntent();
        // readIntent finishes the activity when there are no images to show
        if (!isFinishing()) {
            setupViews();
        }

    }

    private void readIntent() {
        singleImage = getIntent().getStringExtra(EXTRA_IMAGE_SINGLE);
        // A non-empty single image takes priority, and the list extra is then ignored.
        if (!TextUtils.isEmpty(singleImage)) {
            imageUrls.add(singleImage);
        } else {
            imageUrls = (List<String>) getIntent().getSerializableExtra(EXTRA_IMAGE_LIST);
        }

        // Also covers an absent list extra, in which case the cast result is null.
        if (imageUrls == null || imageUrls.size() == 0) {
            finish();
            return;
        }
        currentIndex = getIntent().getIntExtra(EXTRA_INDEX, 0);
        // An index past the end falls back to the first image; with three URLs, index 5 becomes 0.
        if (currentIndex >= imageUrls.size()) {
            currentIndex = 0;
        }
        imageCount = imageUrls.size();
    }

    private void setupViews() {
        loadAnimations();
        initDots(imageCount, currentIndex);

        for (int i = 0; i < imageUrls.size(); i++) {
            ZoomImageView zoomImageView = new ZoomImageView(this);
            zoomImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            zoomImageView.resetZoom();
            imageViews.add(zoomImageView);
        }

        pagerAdapter = new AllPagesAdapter(imageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentIndex);
        // Only the starting image is requested here; the listener below loads the rest on demand.
        Glide.with(context)
                .load(imageUrls.get(currentIndex))
                .asBitmap()
                .into(imageViews.get(currentIndex));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // The memory cache is cleared before each new image loads, so earlier pages must
                // be loaded again when revisited.
                System.gc();
                Glide.get(context).clearMemory();

                Glide.with(context)
                        .load(imageUrls.get(position))
                        .asBitmap()
                        .into(imageViews.get(position));

                // Walks every dot: the selected one gets the selected drawable and, if not already
                // enlarged, the scale-up animation; every other enlarged dot is scaled down.
                for (int i = 0; i < llDot.getChildCount(); i++) {
                    if (i == position) {
                        ViewCompat.setBackground(llDot.getChildAt(i), ColorUtil.getSelectedDotDrawable(context));
                        if (!dotStates.get(i)) {
                            scaleUpAnimator.setTarget(llDot.getChildAt(i));
                            scaleUpAnimator.start();
                            dotStates.put(i, true);
                        }
                    } else {
                        ViewCompat.setBackground(llDot.getChildAt(i), ColorUtil.getNormalDotDrawable(context));
                        if (dotStates.get(i)) {
                            scaleDownAnimator.setTarget(llDot.getChildAt(i));
                            scaleDownAnimator.start();
                            dotStates.put(i, false);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

    }

    private void loadAnimations() {
        scaleUpAnimator = AnimatorInflater.loadAnimator(context, R.animator.scale_to_large);
        scaleDownAnimator = AnimatorInflater.loadAnimator(context, R.animator.scale_to_small);
    }

    private void initDots(int dotCount, int currentIndex) {
        // A single image hides the dot row; its one dot is still created and marked below.
        if (dotCount == 1) {
            llDot.setVisibility(View.GONE);
        }
        dotStates = new SparseBooleanArray();
        llDot.removeAllViews();
        for (int i = 0; i < dotCount; i++) {
            View dot = new View(context);
            ViewCompat.setBackground(dot, ColorUtil.getNormalDotDrawable(context));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dotSize, dotSize);

            // Half the spacing on each side puts 15 px on every edge, so neighbouring dots sit 30
            // px apart.
            layoutParams.leftMargin = dotSpacing / 2;
            layoutParams.rightMargin = dotSpacing / 2;
            layoutParams.topMargin = dotSpacing / 2;
            layoutParams.bottomMargin = dotSpacing / 2;

            llDot.addView(dot, layoutParams);
            dotStates.put(i, false);
        }
        // The null check guards an index without a matching dot; otherwise the starting dot gets
        // the selected look and the scale-up before any page change.
        if (llDot.getChildAt(currentIndex) != null) {
            ViewCompat.setBackground(llDot.getChildAt(currentIndex), ColorUtil.getSelectedDotDrawable(context));
            scaleUpAnimator.setTarget(llDot.getChildAt(currentIndex));
            scaleUpAnimator.start();
            dotStates.put(currentIndex, true);
        }
    }

    @Override
    protected void onDestroy() {
        // Requests the platform fade in and fade out animations as the activity is destroyed.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        super.onDestroy();
    }
}
