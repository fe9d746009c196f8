/*
 * Builds a TV shortcut grid from a list of ShotCutBean items. setView keeps at most the last 50
 * beans, rebuilds a RelativeLayout inside the horizontal scroll view, and places one inflated tile
 * per bean in two rows, adding an add-shortcut tile while there is room. Each tile's view id is
 * its 1-based position, and that id links the layout rules, the focus listener that records
 * curPosition, and the click and MENU-key handlers that read gameList at id - 1. With no beans,
 * the grid is hidden and a placeholder with a button that opens PopupActivity is shown instead.
 * setView must run before setFristViewFocus, which focuses the first holder in list.
 */
package com.branovex.tv.views;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.activitys.GameDetailActivity;
import com.branovex.tv.activitys.PopupActivity;
import com.branovex.tv.activitys.ShotcutManagerActivity;
import com.branovex.tv.beans.ShotCutBean;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.ImageOptionUtils;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.ShotcutUtils;
import com.branovex.tv.utils.common.PreferenceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * This is MyGameView required object <br>
 * setView(List<ShotCutBean>):Set the data to view<br>
 * **/
public class MyGameView extends LinearLayout implements View.OnKeyListener {

    private static final String TAG = "MyGameView";
    private LinearLayout mLinearLayout;
    /**
     * Holders for the tiles built by the latest setView call, in id order; it is cleared at the
     * start of each setView, so index 0 is always tile id 1.
     */
    public List<ViewHolder> list = new ArrayList<ViewHolder>();
    private Context mContext;
    private MyGameHorizontalScrollView mScrollView;
    private RelativeLayout mFl_all;
    private TextView txt_menu_tip;
    /**
     * Shared by the binding loop and the click handler; each click reassigns it before use, and
     * the free-install callbacks read this field, so they use whatever it holds when they run.
     */
    private ShotCutBean bean;
    /**
     * Number of tiles laid out, counting the add tile when isAdd is true; 12 beans give 13, and 50
     * or more beans give 50.
     */
    private int count;
    /**
     * At most mostNum beans, read by tile id - 1.
     */
    private List<ShotCutBean> gameList = new ArrayList<ShotCutBean>();
    private int[] backImage = new int[6];
    /**
     * Picked once per instance, so the colour sequence starts at the same place each time this
     * view is rebuilt.
     */
    private int randomInt = new Random().nextInt(6);
    /**
     * 1-based id of the tile whose focus last changed; onKey uses it to pick the bean.
     */
    private int curPosition;
    private View nodata_view;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Cap on shown shortcuts; a list shorter than this also gets the add tile.
     */
    private static int mostNum = 50;
    /**
     * Counts MENU key events toward the two needed to open the shortcut manager.
     */
    private int menu_count = 0;
    private PopupWindow pop ;
    /**
     * True when the last tile (id == count) is the add tile rather than a bean.
     */
    private boolean isAdd = false ;

    /**
     * Fills the six tile background colours that initItemView cycles through; no layout is
     * inflated until setView runs.
     */
    public MyGameView(Context context) {
        super(context);
        mContext = context;
        backImage[0] = R.drawable.tv5_color_green_240;
        backImage[1] = R.drawable.tv5_color_red_240;
        backImage[2] = R.drawable.tv5_color_orange_240;
        backImage[3] = R.drawable.tv5_color_purple_240;
        backImage[4] = R.drawable.tv5_color_pink_240;
        backImage[5] = R.drawable.tv5_color_blue_240;
    }

    /**
     * Rebuilds the whole grid from beans on every call, replacing the holders, the tile container
     * and the no-data view rather than updating them; a null or empty list takes the no-data
     * branch.
     */
    public void setView(List<ShotCutBean> beans) {
        if(beans != null){
            L.d("beans=" + beans.size());
        }
        list.clear(); // Set View again, the first clear list
        initView(); // Reset View or load View
        gameList.clear(); // Set View again, the first clear gameList

        if (null != beans && beans.size() > 0) {
            if (beans.size() > mostNum) { // If beans.size() greater than
                // mostNum, take the last mostNum
                // (recently added to the top mostNum)
                gameList.addAll(beans.subList(beans.size() - mostNum,
                        beans.size()));
                L.d("截取了50个，beans =" + gameList.size());
            } else {
                gameList.addAll(beans);
            }
        }
        count = gameList.size();

        if (count > 0) {
            mLinearLayout.setVisibility(View.VISIBLE);
            txt_menu_tip.setVisibility(View.VISIBLE);
            if(nodata_view != null) {
                nodata_view.setVisibility(View.GONE);
            }
            // Example: 12 beans give count 13, with tile 13 as the add tile; exactly 50 beans
            // leave count at 50 and add no tile.
            if (count < mostNum) { // If the required data is less than the
                // number of 50, the last add
                count += 1;
                isAdd = true ;
            } else {
                isAdd = false ;
            }

            // Ids start at 1, so each one is a positive id that the RelativeLayout rules can
            // reference; tile i is bound to gameList.get(i - 1).
            for (int i = 1; i < count + 1; i++) {
                View convertView = null;

                convertView = initItemView(convertView, i, beans);

                RelativeLayout.LayoutParams rl_frame = new RelativeLayout.LayoutParams(
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                // Tiles fill a two-row grid column by column: odd ids form the top row and even
                // ids the bottom row.
                if (i == 1) {
                    rl_frame.setMargins(
                            getResources().getDimensionPixelSize(
                                    R.dimen.frame_first_margin_left),
                            getResources().getDimensionPixelSize(
                                    R.dimen.frame_first_margin_top), 0, 0);
                } else if (i == 1 || i % 2 != 0) {
                    // An odd id after the first starts a new column to the right of the tile two
                    // ids back, sharing its top; for example, tile 5 sits right of tile 3.
                    rl_frame.setMargins(getResources().getDimensionPixelSize(
                            R.dimen.home_frame_margin), 0, 0, 0);
                    rl_frame.addRule(RelativeLayout.ALIGN_TOP, i - 2);
                    rl_frame.addRule(RelativeLayout.RIGHT_OF, i - 2);
                } else {
                    // An even id goes under the previous odd tile and shares its left edge; for
                    // example, tile 4 sits below tile 3.
                    rl_frame.addRule(RelativeLayout.BELOW, i - 1);
                    rl_frame.addRule(RelativeLayout.ALIGN_LEFT, i - 1);
                    rl_frame.setMargins(0, getResources()
                            .getDimensionPixelSize(R.dimen.home_frame_margin),
                            0, 0); // top margin
                }
                mFl_all.addView(convertView, rl_frame);
                txt_menu_tip.setVisibility(View.VISIBLE);
            }
        }else{
            if (mLinearLayout != null) {
                mLinearLayout.setVisibility(View.GONE);
            }
            if (txt_menu_tip != null) {
                txt_menu_tip.setVisibility(View.GONE);
            }
            L.d(TAG, "获取到数据...null");
            // Inflated again on each empty call and added to this layout in place of the earlier one.
            if (nodata_view != null) {
                removeView(nodata_view);
            }
            nodata_view = LayoutInflater.from(mContext).inflate(
                    R.layout.tv_mygamelayout_no_date, null);
            Button btn_shortcut = (Button) nodata_view
                    .findViewById(R.id.btn_shortcut);
            // Every direction except down points back at R.id.myGame, while down goes to
            // R.id.main_search.
            btn_shortcut.setNextFocusUpId(R.id.myGame);
            btn_shortcut.setNextFocusRightId(R.id.myGame);
            btn_shortcut.setNextFocusLeftId(R.id.myGame);
            btn_shortcut.setNextFocusDownId(R.id.main_search);
            btn_shortcut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtil.onEvent(mContext, "g_add_kuaijie",
                            CommonUtil.getEventParmMap(mContext), "快速启动");
                    Intent intent = new Intent(mContext,
                            PopupActivity.class);
                    // Uses the same extra as the add tile's click handler, so both entry points
                    // open PopupActivity the same way.
                    intent.putExtra("shotManager", "0");
                    mContext.startActivity(intent);
                }

            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            // Added as a second child of this vertical layout, after mLinearLayout, which stays
            // attached but hidden.
            addView(nodata_view, lp);
        }
    }

    /**
     * Initializes the view：Load resources &ScrollView&Show inflate
     * View&RelativeLayout
     */
    private void initView() {
        this.setOrientation(LinearLayout.VERTICAL);
        // Inflate the layout only once
        if (null == mScrollView) {
            mLinearLayout = (LinearLayout) LayoutInflater.from(mContext)
                    .inflate(R.layout.tv_mygamelayout, null);
            mScrollView = (MyGameHorizontalScrollView) mLinearLayout
                    .findViewById(R.id.hscrollview);
            txt_menu_tip = (TextView) mLinearLayout
                    .findViewById(R.id.txt_menu_tip);
            addView(mLinearLayout);
        }
        // A new tile container is made on every call, so tiles from the previous data leave with
        // the old container.
        mFl_all = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams mFl_all_params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.dx_800));
        mFl_all_params.addRule(RelativeLayout.RIGHT_OF);
        mFl_all.setLayoutParams(mFl_all_params);
        // HorizontalScrollView can host only one direct child, so the old container must be
        // removed before the new one is added.
        if (mScrollView.getChildCount() > 0) {
            mScrollView.removeAllViews();
        }
        mScrollView.addView(mFl_all);
    }

    /**
     * Inflates and binds tile i, adds its holder to list, and wires its click and focus handlers;
     * it reads isAdd and count, so setView must set them first.
     */
    private View initItemView(View convertView, final int i,
                              List<ShotCutBean> beans) {
        FrameLayout itemView = (FrameLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.tv_mygame_item, null);
        final ViewHolder mViewHolder = new ViewHolder();

        mViewHolder.frameLayout = (FrameLayout) itemView
                .findViewById(R.id.mygame_item_Frame);
        mViewHolder.mygame_item_bg_big = (ImageView) itemView
                .findViewById(R.id.mygame_item_bg_big);
        mViewHolder.poster = (ImageView) itemView
                .findViewById(R.id.mygame_item_img);
        mViewHolder.appName = (TextView) itemView
                .findViewById(R.id.mygame_item_txt);

        /* Set FrameLayout id */
        mViewHolder.frameLayout.setId(i);
        // Listener
        mViewHolder.frameLayout.setOnKeyListener(this);

        // Moving focus right from an item goes to R.id.myGame
        mViewHolder.frameLayout.setNextFocusRightId(R.id.myGame);

        /* Set the background color of the bottom left corner */
        try {
            // The colour index shifts by the random start: with randomInt 4, tile 3 uses (4 + 3) %
            // 6 = 1, the red drawable.
            L.d(TAG, "(randomInt+i)%6:" + (randomInt + i) % 6);
            mViewHolder.mygame_item_bg_big
                    .setImageResource(backImage[(randomInt + i) % 6]);
        } catch (Exception e) {
            // Falls back to green if setting the cycled colour throws.
            mViewHolder.mygame_item_bg_big
                    .setImageResource(R.drawable.tv5_color_green_240);
        }
        /* Top-row items move focus up to R.id.myGame */
        if ((i) % 2 != 0) {
            mViewHolder.frameLayout.setNextFocusUpId(R.id.myGame);
        }

        /* The last one is set to add its background */
        if (isAdd && count <= mostNum && i == count) {
            // Only the final tile of a grid with fewer than mostNum beans reaches this branch, and
            // it shows the add icon and label instead of bean data.
            mViewHolder.mygame_item_bg_big
                    .setImageResource(R.drawable.tv5_app_add_bg);
            mViewHolder.poster.setBackgroundResource(R.drawable.tv5_add_300_icon);
            mViewHolder.appName.setText("添加快捷方式");
        } else {
            try {
                L.d("gameList = " + gameList.size() + ",i-1=" + (i - 1));
                // Tile i shows gameList entry i - 1; an exception while binding is only logged,
                // leaving that tile partly filled.
                bean = gameList.get(i - 1);
                /* 设置  poster */
                if (null != bean.getIconUrl() && bean.getIconUrl().length() > 0) {
                    // A non-empty icon URL is loaded through ImageLoader; otherwise the icon is
                    // taken from the installed package by name.
                    imageLoader.displayImage(bean.getIconUrl(),
                            mViewHolder.poster, ImageOptionUtils.NORMAL_OPTION);
                } else {
                    ShotcutUtils.setLocalViewImg(mContext,
                            bean.getPackageName(), mViewHolder.poster);
                }
                mViewHolder.appName.setText(bean.getGameName());
            } catch (Exception e) {
                L.e(e);
            }
        }

        list.add(mViewHolder);
        mViewHolder.frameLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the same test as the add-tile binding, so a click on that tile opens
                // PopupActivity instead of launching an app.
                if (i == count && isAdd) {
                    Intent intent = new Intent(mContext,
                            PopupActivity.class);
                    intent.putExtra("shotManager", "0");
                    mContext.startActivity(intent);
                    CommonUtil.onEvent(mContext, "g_add_kuaijie",
                            CommonUtil.getEventParmMap(mContext), "快速启动");
                } else {
                    bean = gameList.get(i - 1);
                    // Asks whether the package is a free-install entry: checkTrue starts it
                    // through the free-install path with the returned url and logs a run event,
                    // and checkFalse launches it as a normal app.
                    CommonUtil.isInstalledFreeInstall(mContext,
                            bean.getPackageName(),
                            new GameDetailActivity.CheckIsFreeInstall() {

                                @Override
                                public void checkTrue(String url,
                                                      String versionCode) {
                                    CommonUtil.startGameFreeInstall(mContext,
                                            bean.getGameId(), bean.getPackageName(),
                                            url);
                                    CommonUtil
                                            .onEvent(
                                                    mContext,
                                                    "g_d_f_i_f_r",
                                                    CommonUtil
                                                            .buildMap(
                                                                    CommonUtil
                                                                            .getEventParmMap(mContext),
                                                                    "package_name",
                                                                    bean.getPackageName()),
                                                    "运行", "快速启动");
                                }

                                @Override
                                public void checkFalse() {
                                    CommonUtil.playApp(mContext,
                                            bean.getPackageName(),
                                            "快速启动");
                                }
                            });
                }
            }
        });

        mViewHolder.frameLayout.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                L.d("v.getid=" + v.getId());
                // Written on both gain and loss of focus, so the value is the id of whichever tile
                // reported a focus change last.
                curPosition = v.getId();
                // Raised above its neighbours so the zoomed tile is drawn over them.
                v.bringToFront();
                if (hasFocus) {
                    v.startAnimation(CommonUtil.getZoonOutAnimation());
                } else {
                    v.startAnimation(CommonUtil.getZoonInAnimation());
                }

                // Ids 1 and 2 form the first column, so a focus change on them scrolls the strip
                // back to its start.
                if (v.getId() == 1 || v.getId() == 2) {
                    mScrollView.smoothScrollTo(0, 0);
                }

            }
        });
        return itemView;
    }

    @Override
    public boolean onKey(View v, int kecode, KeyEvent event) {
        L.d("kecode=" + kecode);
        switch (kecode) {
            case KeyEvent.KEYCODE_MENU:
                L.d("菜单键来了....哦哦");
                menu_count++;
                // onKey receives both the down and the up event, so acting on every second MENU
                // event normally means once per press.
                if (menu_count == 2) {
                    if (isAdd && curPosition == count) {
                        L.d("最后一个加号...");
                    } else {
                        // curPosition is a 1-based tile id, so its bean sits at index curPosition
                        // - 1.
                        ShotCutBean menu_bean = gameList.get(curPosition - 1);
                        Intent intent = new Intent(mContext,
                                ShotcutManagerActivity.class);
                        intent.putExtra("package_name",
                                menu_bean.getPackageName());
                        intent.putExtra("icon_url",
                                menu_bean.getIconUrl());
                        intent.putExtra("game_name",
                                menu_bean.getGameName());
                        mContext.startActivity(intent);
                    }
                    // Reset after both branches, so a press on the add tile also uses up the
                    // count.
                    menu_count = 0;
                    //保存用户的tip状态，表示用户已经操作过如何添加或者删除快捷方式
                    PreferenceUtil.setShotcutTipStatus(mContext);
                }
                break;
        }
        return false;
    }

    /**
     * Focuses tile id 1, and does nothing before setView has built any tiles or when it was given
     * no beans.
     */
    public void setFristViewFocus() {
        if (null != list && list.size() > 0) {
            ViewHolder mViewHolder = list.get(0);
            mViewHolder.frameLayout.requestFocus();
        }
    }

    public void onDestory() {

    }

    static boolean popInt = true;


    public List<PackageInfo> packageList;

    /**
     * View references for one tile; one instance per tile is kept in list.
     */
    class ViewHolder {
        private FrameLayout frameLayout;
        private ImageView mygame_item_bg_big;
        private ImageView poster;
        private TextView appName;
    }
}
