/*
 * Shows a looping, auto-advancing image carousel with a row of indicator dots, loading each image
 * over the network with Glide and reporting taps to an optional listener. Callers queue slides
 * with the add or set methods, tune dot size and timing, then call start(), which builds the
 * pages, the dots and the timer in that order. The ViewPager holds imageCount + 2 pages: a copy of
 * the last slide first and a copy of the first slide last, so slide k lives at page k + 1. The
 * page listener, the timer Runnable and the click handlers all share currentIndex, which holds a
 * page index, not a slide index.
 */
package com.branovex.tv.view.widget.slideshow;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.branovex.tv.R;
import com.branovex.tv.util.ColorUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播控件。特性有：
 * 1. 图片轮播，点循环
 * 2. 定时循环
 */
public class ImageSlideshow extends FrameLayout {

    private static final String TAG="ImageSlideshow";
    private View rootView;

    private List<View> pageViews;
    private ViewPager viewPager;
    private LinearLayout dotContainer;
    private Animator scaleUpAnimator;
    private Animator scaleDownAnimator;
    /**
     * Records which dots currently carry the enlarged animation, so each scale-up or scale-down
     * animator runs only once per selection change and not on every page event.
     */
    private SparseBooleanArray dotSelected;

    private int dotWidth = 12;
    private int dotMargin = 12;

    private List<SlideItem> images;
    private int imageCount;
    private Handler handler;
    private int intervalMillis = 2000;
    /**
     * Page index into the padded pager, normally 1..imageCount; subtracting 1 gives the slide
     * index passed to listeners.
     */
    private int currentIndex;
    /**
     * Cleared while the user drags and set again once scrolling settles; the timer keeps running
     * either way and only skips advancing while this is false.
     */
    private boolean autoPlaying;
    private OnSlideClickListener listener;

    public ImageSlideshow(Context context) {
        this(context,null);
    }

    public ImageSlideshow(Context context, AttributeSet attrs){
        this(context,attrs,0);
    }

    public ImageSlideshow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        loadAnimators();
        initImageList();
    }

    private void initImageList(){
        this.images = new ArrayList<>();
    }

    private void loadAnimators() {
        this.scaleUpAnimator = AnimatorInflater.loadAnimator(getContext(), R.animator.scale_to_large);
        this.scaleDownAnimator = AnimatorInflater.loadAnimator(getContext(), R.animator.scale_to_small);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // With attachToRoot true, inflate returns the root passed in, so rootView is this
        // ImageSlideshow itself and the click listener covers the whole widget.
        this.rootView = LayoutInflater.from(getContext()).inflate(R.layout.is_main_layout,this,true);
        this.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // currentIndex is a page index; minus one converts it to the slide position,
                    // for example page 1 to slide 0.
                    listener.onSlideClick(currentIndex-1);
                }
            }
        });
        this.viewPager = (ViewPager) findViewById(R.id.vp_image_title);
        viewPager.setFocusable(false);
        this.dotContainer = (LinearLayout) findViewById(R.id.ll_dot);
    }

    /**
     * 设置轮播点的宽度。必须在start()之前调用
     *
     * @param width 宽度（px）
     * @return ImageSlideShow
     */
    public ImageSlideshow setDotWidth(int width) {
        // Read only by initDots(), so a new width shows only on the next start().
        this.dotWidth = width;
        return this;
    }

    /**
     * 设置轮播点的间距
     *
     * @param margin 间距（px）
     * @return ImageSlideshow
     */
    public ImageSlideshow setDotMargin(int margin) {
        // Split evenly into all four margins in initDots(); 12 gives 6 px per side, so
        // neighbouring dots sit 12 px apart.
        this.dotMargin = margin;
        return this;
    }

    /**
     * 设置轮播时间间隔
     *
     * @param intervalMillis 时间间隔，毫秒单位
     * @return ImageSlideshow
     */
    public ImageSlideshow setIntervalMillis(int intervalMillis) {
        // Read at every postDelayed, so a change takes effect from the next tick even after
        // start().
        this.intervalMillis = intervalMillis;
        return this;
    }


    /**
     * 添加滚动图片。方法可多次调用。
     *
     * @param url 网络地址
     * @return ImageSlideshow
     */
    public ImageSlideshow addImage(String url){
        SlideItem slideItem = new SlideItem();
        slideItem.setUrl(url);
        this.images.add(slideItem);
        return this;
    }

    /**
     * 添加带标题滚动图片。方法可多次调用。
     *
     * @param url 网络地址
     * @param title 标题
     * @return ImageSlideshow
     */
    public ImageSlideshow addImageWithTitle(String url, String title) {
        SlideItem slideItem = new SlideItem();
        slideItem.setUrl(url);
        slideItem.setTitle(title);
        this.images.add(slideItem);
        return this;
    }


    /**
     * 添加轮播图片。方法可多次调用
     *
     * @param slideItem Slide对象
     * @return ImageSlideshow
     */
    public ImageSlideshow addSlide(SlideItem slideItem) {
        this.images.add(slideItem);
        return this;
    }

    /**
     * 批量设置轮播图片，替换已添加的图片
     *
     * @param list 轮播图片列表
     * @return ImageSlideshow
     */
    public ImageSlideshow setImages(List<SlideItem> list) {
        // Keeps the given list object itself, so later addImage calls append to that caller's
        // list.
        this.images = list;
        return this;
    }

    /**
     * 开始执行轮播组件。本方法必须在方法addImage()之后调用。
     *
     * @return ImageSlideshow
     */
    public ImageSlideshow start() {
        // A null or empty list would leave no page to wrap around and no first dot to select, so
        // nothing is built.
        if (images != null && !images.isEmpty()) {
            imageCount = images.size();
            // Pages must exist before the timer starts, because the Runnable moves the ViewPager
            // by page index.
            setViewPager(images);
            initDots();
            startAutoPlay();
        } else {
            Log.e(TAG, "数据为空");
        }
        return this;
    }

    private void initDots(){
        dotSelected = new SparseBooleanArray();
        dotContainer.removeAllViews();
        for (int i = 0; i < imageCount; i++) {
            View view = new View(getContext());
            ViewCompat.setBackground(view, ColorUtil.getDotNormalBackground(getContext()));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotWidth,dotWidth);
            params.leftMargin = dotMargin/2;
            params.rightMargin = dotMargin/2;
            params.topMargin = dotMargin/2;
            params.bottomMargin = dotMargin/2;
            dotContainer.addView(view,params);
            dotSelected.put(i,false);
        }
        // Marks dot 0 as selected to match the pager, which setViewPager() has already placed on
        // page 1, slide 0.
        ViewCompat.setBackground(dotContainer.getChildAt(0), ColorUtil.getDotSelectedBackground(getContext()));
        scaleUpAnimator.setTarget(dotContainer.getChildAt(0));
        scaleUpAnimator.start();
        dotSelected.put(0, true);
    }

    private void startAutoPlay(){
        // Removing pending posts first stops a second start() from running two timer chains at
        // once.
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        // A single slide has nothing to rotate to, so no timer is posted.
        if(imageCount < 2){
            autoPlaying = false;
        }else{
            autoPlaying = true;
            // A Handler built with no arguments binds to the looper of the calling thread, so
            // start() needs a thread with a looper, normally the UI thread.
            handler = new Handler();
            handler.postDelayed(autoPlayRunnable, intervalMillis);
        }

    }

    /**
     * 设置轮播图片及标题的点击事件。
     */
    public ImageSlideshow setOnSlideClickListener(OnSlideClickListener listener){
        this.listener = listener;
        return this;
    }

    /**
     * 设置viewPager及监听事件
     */
    private void setViewPager(List<SlideItem> list){
        setViewList(list);
        viewPager.setAdapter(new PageAdapter());
        currentIndex = 1;
        viewPager.setCurrentItem(1);
        // Clearing first stops repeated start() calls from stacking page listeners.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                for (int j = 0; j < dotContainer.getChildCount(); j++) {
                    // Page i shows slide i - 1, so dot i - 1 is the one to highlight; on the two
                    // padding pages no dot index matches, and every dot is drawn normal until the
                    // idle jump below selects the real page.
                    if (j == i - 1) {
                        // 当前选中的轮播点
                        ViewCompat.setBackground(dotContainer.getChildAt(j), ColorUtil.getDotSelectedBackground(getContext()));
                        if (!dotSelected.get(j)) {
                            scaleUpAnimator.setTarget(dotContainer.getChildAt(j));
                            scaleUpAnimator.start();
                            dotSelected.put(j, true);
                        }
                    } else {
                        // 未选中的轮播点
                        ViewCompat.setBackground(dotContainer.getChildAt(j), ColorUtil.getDotNormalBackground(getContext()));
                        if (dotSelected.get(j)) {
                            scaleDownAnimator.setTarget(dotContainer.getChildAt(j));
                            scaleDownAnimator.start();
                            dotSelected.put(j, false);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                switch (i) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        // 页面停止滚动后，若停在首尾的衔接页，无动画地跳回对应的真实页
                        if (viewPager.getCurrentItem() == 0) {
                            // Page 0 copies the last slide, so it jumps to page imageCount; with 3
                            // slides, page 0 becomes page 3. Because both show the same image, the
                            // unanimated jump is not visible.
                            viewPager.setCurrentItem(imageCount, false);
                        } else if (viewPager.getCurrentItem() == imageCount + 1) {
                            viewPager.setCurrentItem(1, false);
                        }
                        currentIndex = viewPager.getCurrentItem();
                        autoPlaying = true;
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        // 正在拖动过程中，暂停自动轮播
                        autoPlaying = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        // 手指松开后，页面正在平滑移动到最终位置
                        autoPlaying = true;
                        break;
                }
            }
        });
    }

    /**
     * 设置viewPager的viewList，每页UI完全一致；首尾各多一页用于循环衔接
     */
    private void setViewList(List<SlideItem> list){
        // Rebuilt on every start(), so the page count follows the current imageCount.
        pageViews = new ArrayList<>();
        // The value never exceeds 1.0. For example, if ScreenUtils.getScreenWidth() returns 2000, the scale is 0.5.
        float scale = Math.min(1.0F, 1000.0F / ScreenUtils.getScreenWidth());
        Context context = getContext();
        for (int i = 0; i < imageCount + 2; i++) {
            // Each page view is inflated once here and then reused by PageAdapter, which adds and
            // removes these same objects.
            View page = LayoutInflater.from(context).inflate(R.layout.is_image_title_layout,null);
            ImageView imageView = (ImageView) page.findViewById(R.id.iv_image);
            TextView textView = (TextView) page.findViewById(R.id.tv_title);
            if(i == 0){
                // Padding page 0 shows the last slide, so swiping right from slide 0 appears to
                // continue the loop.
                Glide.with(context).load(list.get(imageCount - 1).getUrl()).sizeMultiplier(scale).into(imageView);
                textView.setText(list.get(imageCount - 1).getTitle());
            }else if (i == imageCount + 1) {
                Glide.with(context).load(list.get(0).getUrl()).sizeMultiplier(scale).into(imageView);
                textView.setText(list.get(0).getTitle());
            }else{
                Glide.with(context).load(list.get(i - 1).getUrl()).sizeMultiplier(scale).into(imageView);
                textView.setText(list.get(i - 1).getTitle());
            }
            pageViews.add(page);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 移除handler的所有消息
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        // 回收资源
        if(pageViews != null){
            for(View v : pageViews){
                // Cancels Glide requests for every prebuilt page so loads do not finish into a
                // detached view.
                Glide.clear((ImageView) v.findViewById(R.id.iv_image));
            }
        }
    }

    /**
     * 自动轮播
     */
    private Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            if (autoPlaying) {
                // Steps through pages 1..imageCount + 1 and then wraps to 1. With 3 slides: 1→2,
                // 2→3, 3→4 (the copy of slide 0), and 4 % 4 + 1 = 1. Normally the idle handler has
                // already reset page 4 to 1 before the next tick.
                currentIndex = currentIndex % (imageCount + 1) + 1;
                viewPager.setCurrentItem(currentIndex);
                handler.postDelayed(autoPlayRunnable, intervalMillis);
            }else{
                // The timer chain keeps running while paused and checks again after a fixed 5 s,
                // no matter what intervalMillis is.
                handler.postDelayed(autoPlayRunnable, 5000);
            }
        }
    };

    class PageAdapter extends android.support.v4.view.PagerAdapter {

        @Override
        public int getCount() {
            // Counts the two padding pages as well, so this is imageCount + 2 after start().
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are the prebuilt views themselves, so identity comparison is enough.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
            view.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        // Uses the shared currentIndex rather than the adapter position, so a tap
                        // reports the page the pager last settled on or the timer last moved to.
                        listener.onSlideClick(currentIndex-1);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }
    }

    /**
     * 点击事件接口
     */
    public interface OnSlideClickListener{
        void onSlideClick(int position);
    }

    public int getCurrentPosition() {
        // Usually 0..imageCount - 1; between a timer move onto the trailing padding page and the
        // next idle reset it returns imageCount.
        return currentIndex - 1;
    }

}
