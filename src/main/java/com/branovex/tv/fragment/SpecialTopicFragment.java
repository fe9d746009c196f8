/*
 * Fills one page of a topic grid with up to six games. Slots 2 to 5 can take focus and open a game
 * detail screen, while slots 1 and 6 only show an image and a name. newInstance packs the six
 * beans and the page index into the arguments, and any of the beans may be null. onCreateView runs
 * initView, which finds the views and reads the arguments, then initDate, which fills or hides
 * each slot, then initEvent, which wires focus and clicks. That order must hold, because initDate
 * reads the beans that initView stores. A focused slot is brought to the front and scaled up by a
 * tenth around its centre, and a slot that loses focus scales back.
 */
package com.branovex.tv.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.beans.GameListBean;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.ImageOptionUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SpecialTopicFragment extends Fragment implements View.OnFocusChangeListener, View.OnClickListener {
    private FrameLayout mFrameLayout01;
    private RelativeLayout mFrameLayout02;
    private RelativeLayout mFrameLayout03;
    private RelativeLayout mFrameLayout04;
    private RelativeLayout mFrameLayout05;
    private FrameLayout mFrameLayout06;

    private ImageView mImageView01;
    private ImageView mImageView02;
    private ImageView mImageView03;
    private ImageView mImageView04;
    private ImageView mImageView05;
    private ImageView mImageView06;

    private TextView mTextView01;
    private TextView mTextView02;
    private TextView mTextView03;
    private TextView mTextView04;
    private TextView mTextView05;
    private TextView mTextView06;

    /**
     * The beans go into the bundle as Serializable values under keys resource1 to resource6. An
     * index of 0 makes slot 2 take focus when the view is created.
     */
    public static SpecialTopicFragment newInstance(GameListBean gl1, GameListBean gl2, GameListBean gl3, GameListBean gl4, GameListBean gl5, GameListBean gl6, int index) {
        SpecialTopicFragment sf = new SpecialTopicFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("resource1", gl1);
        bundle.putSerializable("resource2", gl2);
        bundle.putSerializable("resource3", gl3);
        bundle.putSerializable("resource4", gl4);
        bundle.putSerializable("resource5", gl5);
        bundle.putSerializable("resource6", gl6);
        bundle.putInt("index", index);

        sf.setArguments(bundle);
        return sf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View itemView = inflater.inflate(R.layout.spercial_topic_item, null);
        initView(itemView);
        initDate();
        initEvent();
        return itemView;
    }

    /**
     * Besides finding the views, this reads the beans and the index from the arguments, so it must
     * run before initDate and initEvent.
     */
    private void initView(View view) {
        mFrameLayout01 = (FrameLayout) view.findViewById(R.id.st_frame_1);
        mFrameLayout02 = (RelativeLayout) view.findViewById(R.id.st_frame_2);
        mFrameLayout03 = (RelativeLayout) view.findViewById(R.id.st_frame_3);
        mFrameLayout04 = (RelativeLayout) view.findViewById(R.id.st_frame_4);
        mFrameLayout05 = (RelativeLayout) view.findViewById(R.id.st_frame_5);
        mFrameLayout06 = (FrameLayout) view.findViewById(R.id.st_frame_6);

        mImageView01 = (ImageView) view.findViewById(R.id.st_image_1);
        mImageView02 = (ImageView) view.findViewById(R.id.st_image_2);
        mImageView03 = (ImageView) view.findViewById(R.id.st_image_3);
        mImageView04 = (ImageView) view.findViewById(R.id.st_image_4);
        mImageView05 = (ImageView) view.findViewById(R.id.st_image_5);
        mImageView06 = (ImageView) view.findViewById(R.id.st_image_6);

        mTextView01 = (TextView) view.findViewById(R.id.st_txt_1);
        mTextView02 = (TextView) view.findViewById(R.id.st_txt_2);
        mTextView03 = (TextView) view.findViewById(R.id.st_txt_3);
        mTextView04 = (TextView) view.findViewById(R.id.st_txt_4);
        mTextView05 = (TextView) view.findViewById(R.id.st_txt_5);
        mTextView06 = (TextView) view.findViewById(R.id.st_txt_6);

        gl1 = (GameListBean) getArguments().getSerializable("resource1");
        gl2 = (GameListBean) getArguments().getSerializable("resource2");
        gl3 = (GameListBean) getArguments().getSerializable("resource3");
        gl4 = (GameListBean) getArguments().getSerializable("resource4");
        gl5 = (GameListBean) getArguments().getSerializable("resource5");
        gl6 = (GameListBean) getArguments().getSerializable("resource6");
        index = getArguments().getInt("index");
    }

    /**
     * A null bean marks an empty slot, and initDate hides that slot.
     */
    private GameListBean gl1, gl2, gl3, gl4, gl5, gl6;

    private int index;

    /**
     * Slots 1 and 6 are made non-focusable and get no listeners, so only slots 2 to 5 react to
     * focus and clicks.
     */
    private void initEvent() {
        mFrameLayout01.setFocusable(false);
        mFrameLayout06.setFocusable(false);
        // On page 0 the second slot gets focus and the enlarge animation right away; bringToFront
        // keeps it from being drawn under its neighbours.
        if (index == 0) {
            mFrameLayout02.requestFocus();
            mFrameLayout02.bringToFront();
            mFrameLayout02.startAnimation(getZoonOutAnimation());
        }
        // This fragment handles focus and clicks for all four slots, and the handlers tell the
        // slots apart by object identity.
        mFrameLayout02.setOnFocusChangeListener(this);
        mFrameLayout03.setOnFocusChangeListener(this);
        mFrameLayout04.setOnFocusChangeListener(this);
        mFrameLayout05.setOnFocusChangeListener(this);
        mFrameLayout02.setOnClickListener(this);
        mFrameLayout03.setOnClickListener(this);
        mFrameLayout04.setOnClickListener(this);
        mFrameLayout05.setOnClickListener(this);


    }

    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Each slot either shows its bean's name and advertising image or is hidden. Empty edge slots
     * 1 and 6 use INVISIBLE, so they keep their space, while empty slots 2 to 5 use GONE and
     * collapse.
     */
    private void initDate() {
        if (gl1 == null) {
            mFrameLayout01.setVisibility(View.INVISIBLE);
        } else {
            mTextView01.setText(gl1.getGameName());
            imageLoader.displayImage(gl1.getGame_adv_photo(), mImageView01, ImageOptionUtils.ZHIJIAO_OPTION);
        }

        if (gl2 == null) {
            mFrameLayout02.setVisibility(View.GONE);
        } else {
            mTextView02.setText(gl2.getGameName());
            imageLoader.displayImage(gl2.getGame_adv_photo(), mImageView02, ImageOptionUtils.ZHIJIAO_OPTION);
        }

        if (gl3 == null) {
            mFrameLayout03.setVisibility(View.GONE);
        } else {
            mTextView03.setText(gl3.getGameName());
            imageLoader.displayImage(gl3.getGame_adv_photo(), mImageView03, ImageOptionUtils.ZHIJIAO_OPTION);
        }

        if (gl4 == null) {
            mFrameLayout04.setVisibility(View.GONE);
        } else {
            mTextView04.setText(gl4.getGameName());
            imageLoader.displayImage(gl4.getGame_adv_photo(), mImageView04, ImageOptionUtils.ZHIJIAO_OPTION);
        }

        if (gl5 == null) {
            mFrameLayout05.setVisibility(View.GONE);
        } else {
            mTextView05.setText(gl5.getGameName());
            imageLoader.displayImage(gl5.getGame_adv_photo(), mImageView05, ImageOptionUtils.ZHIJIAO_OPTION);
        }

        if (gl6 == null) {
            mFrameLayout06.setVisibility(View.INVISIBLE);
        } else {
            mTextView06.setText(gl6.getGameName());
            imageLoader.displayImage(gl6.getGame_adv_photo(), mImageView06, ImageOptionUtils.ZHIJIAO_OPTION);
        }

    }

    /**
     * 放大获得焦点的项，缩小失去焦点的项
     *
     * @param view     获得或失去焦点的项
     * @param hasFocus 若有焦点，则为True;无焦点，则为False
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {

        if (hasFocus) {
            // The slot is brought to the front before scaling, so once it grows past its bounds it
            // is drawn over its neighbours.
            view.bringToFront();
            view.startAnimation(getZoonOutAnimation());
        } else {
            // On focus loss the reverse scale runs and ends at normal size, undoing the fillAfter
            // scale left by the enlarge animation.
            view.startAnimation(getZoonInAnimation());
        }
    }

    /**
     * @return 动画效果
     */
    public static AnimationSet getZoonInAnimation() {

        // Scales from 1.1 to 1.0 on both axes, pivoting at the view centre (0.5 relative to
        // itself), over 80 ms. fillAfter keeps the end scale once the animation finishes. Each
        // call builds a new set, so views never share one running animation.
        ScaleAnimation scale = new ScaleAnimation(1.1f, 1.00f, 1.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(80L);
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(scale);
        set.setFillAfter(true);

        return set;
    }

    public static AnimationSet getZoonOutAnimation() {

        // The mirror of the shrink, from 1.0 to 1.1. For example, a slot 200 pixels wide appears
        // 220 pixels wide, growing 10 pixels on each side because the pivot is the centre.
        ScaleAnimation scale = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(80L);
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(scale);
        set.setFillAfter(true);

        return set;
    }

    @Override
    public void onClick(View v) {
        // Matched by identity with the slot views. A slot receives clicks only while its bean is
        // non-null, because empty slots 2 to 5 are GONE. The game id is turned into a string by
        // concatenation with an empty string.
        if (v == mFrameLayout02) {
            CommonUtil.openGameDetailActivity(getActivity(), gl2.getDetailUrl(), gl2.getPackageName(), gl2.getGameId() + "", "专题", "专题>游戏详情", "专题页面");
        }
        if (v == mFrameLayout03) {
            // Slot 3 passes a different source label from slots 2, 4 and 5; its other arguments
            // follow the same pattern.
            CommonUtil.openGameDetailActivity(getActivity(), gl3.getDetailUrl(), gl3.getPackageName(), gl3.getGameId() + "", "热门推荐", "专题>游戏详情", "专题页面");
        }
        if (v == mFrameLayout04) {
            CommonUtil.openGameDetailActivity(getActivity(), gl4.getDetailUrl(), gl4.getPackageName(), gl4.getGameId() + "", "专题", "专题>游戏详情", "专题页面");
        }
        if (v == mFrameLayout05) {
            CommonUtil.openGameDetailActivity(getActivity(), gl5.getDetailUrl(), gl5.getPackageName(), gl5.getGameId() + "", "专题", "专题>游戏详情", "专题页面");
        }
    }
}
