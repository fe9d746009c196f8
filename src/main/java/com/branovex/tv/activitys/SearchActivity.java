/*
 * Search screen for a TV app that builds a query from key clicks, runs it against the search URL
 * and switches the layout between an idle view, a result grid and a no-result view. The query
 * lives in mStrBuilder; each click reaching onClick edits it and then, unless a search is in
 * flight, calls readyToSearch. readyToSearch copies the builder into the input field and either
 * starts loadGameData or restores the idle layout. Separately, getDataHotRemd fetches a batch of
 * hot games into mGameList_recommend at startup and on the change button, and setImageTxt paints
 * up to three of them into the recommendation tiles. mIsLoading is shared by onClick and the
 * search response so that no new search starts while one is pending.
 */
package com.branovex.tv.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.adapters.SearchListAdapter;
import com.branovex.tv.beans.GameListBean;
import com.branovex.tv.configs.Urls;
import com.branovex.tv.interfaces.IData;
import com.branovex.tv.interfaces.IResponse;
import com.branovex.tv.tasks.HttpUtils;
import com.branovex.tv.tasks.tube.TubeTask;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.ImageOptionUtils;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.ToastUtil;
import com.branovex.tv.utils.common.PreferenceUtil;
import com.branovex.tv.views.VerticalSmoothGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 搜索表页面
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Log tag passed to L.d when a search request is built.
     */
    String TAG = "Search";

    private EditText mInput; // 输入框

    private VerticalSmoothGridView mGridView; // 下面的gridview

    private SearchListAdapter mAdapter; // 适配器
    private RelativeLayout mSearchNoResult; // 无搜索结果布局

    private String mKeybordMod;

    /**
     * The query as typed; the input field is only ever rewritten from this builder, and
     * loadGameData reads the field right after readyToSearch copies it, so this is what actually
     * gets searched.
     */
    private StringBuilder mStrBuilder;

    /**
     * Cleared by every readyToSearch and refilled from the search response; the grid click handler
     * indexes into it, and this same list object is handed to each new SearchListAdapter.
     */
    private ArrayList<GameListBean> mGameList; // 显示的游戏数据

    /**
     * Null until the first successful hot-search response, then replaced as a whole on each later
     * success and left as it was on failure, so the tiles and onClickHotRecommend keep the
     * previous batch.
     */
    private ArrayList<GameListBean> mGameList_recommend; // 显示的热门游戏数据

    private TextView mCount; // 共搜索到多少款游戏

    private View mHotSearchLayout; // 热门搜索布局
    private LinearLayout mSearchExampleLayout; // 搜索结果样式布局
    private LinearLayout mExchageLayout; // 切换布局
    private LinearLayout mSearchResultTitle; // 搜索结果标题

    private Button btn_recommend;// 随便逛逛
    private Button btn_change; // 刷一批

    private TextView tvNotice; // 声明
    private ImageView img_remd1; // 推荐图片
    private ImageView img_remd2; // 推荐图片
    private ImageView img_remd3; // 推荐图片

    private TextView tv_remd1;// 游戏名称
    private TextView tv_remd2;// 游戏名称
    private TextView tv_remd3;// 游戏名称

    private FrameLayout fl_remd1;// 热门搜索控件布局
    private FrameLayout fl_remd2;// 热门搜索控件布局
    private FrameLayout fl_remd3;// 热门搜索控件布局
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Set when a search request is sent and cleared when its response arrives, whatever the result
     * code; while true, key presses are not appended and readyToSearch is not run.
     */
    private boolean mIsLoading = false; // 是否正在加载数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tv_search);

        // Must exist before initView, because initView calls matchKeybordMod, which reads this
        // builder.
        mStrBuilder = new StringBuilder();

        initView();
        initEvent();
        initData();
    }

    @Override
    public void initView() {
        mGameList = new ArrayList<GameListBean>();

        mInput = (EditText) findViewById(R.id.search_keybord_input);

        mSearchExampleLayout = (LinearLayout) findViewById(R.id.egame_search_example_layout);
        mSearchExampleLayout.setVisibility(View.VISIBLE);

        mSearchResultTitle = (LinearLayout) findViewById(R.id.egame_search_result_title);

        mGridView = (VerticalSmoothGridView) findViewById(R.id.egame_search_gridview);

        mSearchNoResult = (RelativeLayout) findViewById(R.id.search_noresult);

        mHotSearchLayout = findViewById(R.id.hot_search_layout);
        mHotSearchLayout.setVisibility(View.VISIBLE);

        mExchageLayout = (LinearLayout) findViewById(R.id.ll_exchange);
        mExchageLayout.setVisibility(View.VISIBLE);

        // At this point the builder is empty, so the input field starts out blank.
        matchKeybordMod(mKeybordMod);

        tvNotice = (TextView) findViewById(R.id.search_tv_notice);
        String noticeStr = getResources().getString(R.string.egame_search_noto);
        SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(noticeStr);
        // Each span colors exactly one character red at a fixed offset; the string resource must
        // be at least 47 characters long, since setSpan throws IndexOutOfBoundsException when an
        // end index passes the text length.
        mSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), 39, 40, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), 43, 44, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), 46, 47, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvNotice.setText(mSpannableStringBuilder);

        mCount = (TextView) findViewById(R.id.egame_seach_result_count);

        // A ColorDrawable with color 0 is fully transparent, so the grid draws no selector of its
        // own.
        mGridView.setSelector(new ColorDrawable(0));

        img_remd1 = (ImageView) findViewById(R.id.search_morelike1_icon);
        img_remd2 = (ImageView) findViewById(R.id.search_morelike2_icon);
        img_remd3 = (ImageView) findViewById(R.id.search_morelike3_icon);

        tv_remd1 = (TextView) findViewById(R.id.search_morelike1_title);
        tv_remd2 = (TextView) findViewById(R.id.search_morelike2_title);
        tv_remd3 = (TextView) findViewById(R.id.search_morelike3_title);

        fl_remd1 = (FrameLayout) findViewById(R.id.search_morelike1_framelayout);
        // The three tiles share one focus listener, which swaps the background of the matching
        // title.
        fl_remd1.setOnFocusChangeListener(this);
        fl_remd2 = (FrameLayout) findViewById(R.id.search_morelike2_framelayout);
        fl_remd2.setOnFocusChangeListener(this);
        fl_remd3 = (FrameLayout) findViewById(R.id.search_morelike3_framelayout);
        fl_remd3.setOnFocusChangeListener(this);

        btn_recommend = (Button) findViewById(R.id.search_recommend);

        btn_change = (Button) findViewById(R.id.search_tv_change);
    }

    @Override
    public void initEvent() {
        // 随便逛逛
        btn_recommend.setOnClickListener(this);
        btn_change.setOnClickListener(this);

        fl_remd1.setOnClickListener(this);
        fl_remd2.setOnClickListener(this);
        fl_remd3.setOnClickListener(this);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 通过gridview打开详情页面
                if (position >= mGameList.size()) {
                    return;
                }
                GameListBean classData = mGameList.get(position);
                int gameId = classData.getGameId();
                String game_detail_url = classData.getGame_detail_url();

                // The game id is passed as a string built from the int; the other string arguments
                // are fixed labels for this entry point.
                CommonUtil.openGameDetailActivity(SearchActivity.this, game_detail_url,
                        classData.getPackageName(), gameId + "", "搜索列表", "搜索列表>游戏详情", "搜索界面");
            }
        });
    }

    @Override
    public void initData() {
        // Only the recommendations are loaded on start; no search runs until a key click reaches
        // readyToSearch.
        getDataHotRemd();
    }

    public void getDataHotRemd() {
        // The numeric arguments are passed through unchanged; Integer.valueOf throws
        // NumberFormatException if the stored terminal id is not a number.
        String url = Urls.getHotSearchURL(this, 2553, Integer.valueOf(PreferenceUtil.getTerminalId(this)));
        HttpUtils.getString(this, false, url, new TubeTask(this, new IResponse() {
            @Override
            public void response(ArrayList<IData> resultList, int resultCode, Object... date) throws Exception {
                // Any nonzero code leaves the old recommendation list and the tiles as they were.
                if (resultCode == 0) {
                    mGameList_recommend = new ArrayList<GameListBean>();
                    for (IData data : resultList) {
                        mGameList_recommend.add((GameListBean) data);
                    }
                    setImageTxt();

                }
            }
        }, 28, 0, false, url));
    }


    /**
     * Sets the six control icons inside the container whose id is number; each icon is shown only
     * when its matching flag on the bean is nonzero.
     */
    private void initHotSearchControl(int number, GameListBean calssData) {
        ImageView control_1 = (ImageView) findViewById(number).findViewById(R.id.egame_first_operate);
        ImageView control_2 = (ImageView) findViewById(number).findViewById(R.id.egame_second_operate);
        ImageView control_3 = (ImageView) findViewById(number).findViewById(R.id.egame_third_operate);
        ImageView control_4 = (ImageView) findViewById(number).findViewById(R.id.egame_fourth_operate);
        ImageView control_5 = (ImageView) findViewById(number).findViewById(R.id.egame_fifth_operate);
        ImageView control_6 = (ImageView) findViewById(number).findViewById(R.id.egame_six_operate);
        control_1.setImageResource(R.drawable.tv5_icon_remote_control);
        control_2.setImageResource(R.drawable.tv5_icon_gamepad);
        control_3.setImageResource(R.drawable.tv5_icon_phone);
        control_4.setImageResource(R.drawable.tv5_icon_somatosensory);
        control_5.setImageResource(R.drawable.tv5_icon_mouse);
        control_6.setImageResource(R.drawable.tv5_icon_keyboard);
        if (calssData.getIsRemoteControl() == 0) {
            control_1.setVisibility(View.GONE);
        } else {
            control_1.setVisibility(View.VISIBLE);
        }
        if (calssData.getIsHandle() == 0) {
            control_2.setVisibility(View.GONE);
        } else {
            control_2.setVisibility(View.VISIBLE);
        }
        if (calssData.getIsMobieControl() == 0) {
            control_3.setVisibility(View.GONE);
        } else {
            control_3.setVisibility(View.VISIBLE);
        }
        if (calssData.getIsSense() == 0) {
            control_4.setVisibility(View.GONE);
        } else {
            control_4.setVisibility(View.VISIBLE);
        }
        if (calssData.getIsMouse() == 0) {
            control_5.setVisibility(View.GONE);
        } else {
            control_5.setVisibility(View.VISIBLE);
        }
        if (calssData.getIsKeyboard() == 0) {
            control_6.setVisibility(View.GONE);
        } else {
            control_6.setVisibility(View.VISIBLE);
        }
        // The second pass repeats the visibility settings while counting the supported types; for
        // example, five nonzero flags give flag 5 and all five icons stay shown, while six give
        // flag 6.
        int flag = 0;
        if (calssData.getIsRemoteControl() == 0) {
            control_1.setVisibility(View.GONE);
        } else {
            flag++;
            control_1.setVisibility(View.VISIBLE);
        }
        if (calssData.getIsHandle() == 0) {
            control_2.setVisibility(View.GONE);
        } else {
            flag++;
            control_2.setVisibility(View.VISIBLE);
        }
        if (calssData.getIsMobieControl() == 0) {
            control_3.setVisibility(View.GONE);
        } else {
            flag++;
            control_3.setVisibility(View.VISIBLE);
        }
        if (calssData.getIsSense() == 0) {
            control_4.setVisibility(View.GONE);
        } else {
            flag++;
            control_4.setVisibility(View.VISIBLE);
        }
        if (calssData.getIsMouse() == 0) {
            control_5.setVisibility(View.GONE);
        } else {
            flag++;
            control_5.setVisibility(View.VISIBLE);
        }
        if (calssData.getIsKeyboard() == 0) {
            control_6.setVisibility(View.GONE);
        } else {
            flag++;
            control_6.setVisibility(View.VISIBLE);
        }
        // 六种操控方式全部支持时隐藏最后一个图标
        if (flag == 6) {
            control_6.setVisibility(View.GONE);
        }
    }

    public void setImageTxt() {
        // Fills up to three tiles in order; with a list of two games, tiles one and two are
        // rewritten and tile three keeps whatever it showed before.
        int i = 0;

        if (mGameList_recommend != null) {
            i = mGameList_recommend.size();
        }
        if (i > 0) {

            if (i > 0) {
                imageLoader.displayImage(mGameList_recommend.get(0).getGameIconurl(),
                        img_remd1, ImageOptionUtils.NORMAL_OPTION);
                tv_remd1.setText(mGameList_recommend.get(0).getGameName());
                initHotSearchControl(R.id.control_first, mGameList_recommend.get(0));
                findViewById(R.id.control_first).findViewById(R.id.egame_first_operate);
            }
            if (i > 1) {
                imageLoader.displayImage(mGameList_recommend.get(1).getGameIconurl(),
                        img_remd2, ImageOptionUtils.NORMAL_OPTION);
                tv_remd2.setText(mGameList_recommend.get(1).getGameName());
                initHotSearchControl(R.id.control_second, mGameList_recommend.get(1));
            }
            if (i > 2) {
                imageLoader.displayImage(mGameList_recommend.get(2).getGameIconurl(),
                        img_remd3, ImageOptionUtils.NORMAL_OPTION);
                tv_remd3.setText(mGameList_recommend.get(2).getGameName());
                initHotSearchControl(R.id.control_third, mGameList_recommend.get(2));
            }
        }
    }

    /**
     * 用当前关键字刷新输入框
     */
    private void matchKeybordMod(String binder) {
        // Mirrors the current builder into the input field; the parameter is not read.
        mInput.setText(mStrBuilder.toString());
    }

    /**
     * 准备请求数据
     */
    private void readyToSearch() {
        // The field is refreshed on every call so that clear and delete show up at once, and the
        // old results are dropped before any new request.
        mInput.setText(mStrBuilder.toString());
        mGameList.clear();
        // An empty query, for example after a clear, sends no request and brings back the idle
        // layout with the hot tiles.
        if (mStrBuilder.length() > 0) {
            loadGameData();
        } else {
            mSearchExampleLayout.setVisibility(View.VISIBLE);
            mHotSearchLayout.setVisibility(View.VISIBLE);
            mExchageLayout.setVisibility(View.VISIBLE);
            mSearchResultTitle.setVisibility(View.GONE);
            mGridView.setVisibility(View.GONE);
            mSearchNoResult.setVisibility(View.GONE);
        }
    }

    /**
     * 请求数据
     */
    private void loadGameData() {
        // Set before the request is sent so that clicks arriving while it is pending are blocked
        // in onClick.
        mIsLoading = true;
        String terminal_id = PreferenceUtil.getTerminalId(this);
        // The keyword comes from the input field, which readyToSearch has just filled from the
        // builder; Integer.parseInt throws NumberFormatException if the terminal id is not
        // numeric.
        String url = Urls.getSearchResult(this, Integer.parseInt(terminal_id),
                mInput.getText().toString(), 0, 0, PreferenceUtil.getLastUa(this));
        L.d(TAG, mInput.getText().toString());
        HttpUtils.getString(this, false, url, new TubeTask(this, new IResponse() {
            @Override
            public void response(ArrayList<IData> resultList, int resultCode, Object... date) throws Exception {
                // Cleared before the result code is checked, so a failed search also unblocks
                // input.
                mIsLoading = false;
                if (resultCode == 0) {
                    // The count shown is the size of this response; for example, three results
                    // give "共搜索到3款游戏" and the grid branch below.
                    int count = resultList.size();
                    mCount.setText("共搜索到" + count + "款游戏");

                    for (IData data : resultList) {
                        mGameList.add((GameListBean) data);
                    }
                    if (mGameList.size() > 0) {
                        mSearchExampleLayout.setVisibility(View.GONE);
                        mHotSearchLayout.setVisibility(View.GONE);
                        mExchageLayout.setVisibility(View.GONE);
                        mSearchResultTitle.setVisibility(View.VISIBLE);
                        mGridView.setVisibility(View.VISIBLE);
                        mSearchNoResult.setVisibility(View.GONE);

                        // A new adapter is built for every successful search rather than
                        // refreshing the old one.
                        mAdapter = new SearchListAdapter(SearchActivity.this, mGameList, mGridView);
                        mGridView.setAdapter(mAdapter);
                    } else {
                        // Zero results show the no-result view together with the hot search tiles,
                        // which are repainted from the last recommendation batch.
                        mSearchExampleLayout.setVisibility(View.GONE);
                        mHotSearchLayout.setVisibility(View.VISIBLE);
                        mExchageLayout.setVisibility(View.GONE);
                        mSearchResultTitle.setVisibility(View.VISIBLE);
                        mGridView.setVisibility(View.GONE);
                        mSearchNoResult.setVisibility(View.VISIBLE);
                        setImageTxt();

                    }

                } else {
                    // mGameList stays empty here, so the grid ignores clicks until a later search
                    // succeeds.
                    ToastUtil.show(SearchActivity.this, CommonUtil.getStringById(
                            SearchActivity.this, R.string.egame_search_error_nonet));
                }
            }
        }, 47, 0, false, url));
    }

    @Override
    public void onClick(View v) {
        // Each case only updates state or navigates; the search itself runs in the shared step
        // after the switch.
        switch (v.getId()) {
            case R.id.search_morelike1_framelayout:
                onClickHotRecommend(0);
                break;
            case R.id.search_morelike2_framelayout:
                onClickHotRecommend(1);
                break;
            case R.id.search_morelike3_framelayout:
                onClickHotRecommend(2);
                break;
            case R.id.search_recommend:
                // 跳转搜索把本页面关了

                Intent intent = new Intent();
                // The extra is the only data returned; the screen then closes.
                intent.putExtra("hot_recommend", true);
                // Result code 0 equals Activity.RESULT_CANCELED.
                setResult(0, intent);
                finish();
                break;
            case R.id.search_tv_change:
                getDataHotRemd();
                break;

            // 下面是键盘触发的事件
            case R.id.search_keybord_full_clear: // 清空
                // Replaces the builder instead of clearing it; the field is updated by
                // readyToSearch after the switch.
                mStrBuilder = new StringBuilder();
                break;

            case R.id.search_keybord_full_del: // 删除最后一个字符
                // Deleting from an empty query does nothing, so repeated presses are harmless.
                if (mStrBuilder.length() > 0) {
                    mStrBuilder.deleteCharAt(mStrBuilder.length() - 1);
                }
                break;

            default:
                // Any other click appends the view's tag, so a key view needs a tag holding its
                // text; while loading, the key is dropped.
                if (!mIsLoading) { // 加载过程中不能输入
                    mStrBuilder.append(v.getTag());
                }
                break;
        }
        // Every click, including the tiles, the change button, clear and delete, ends here; when
        // not loading, it reruns readyToSearch with the current builder, otherwise it only shows a
        // loading toast.
        if (!mIsLoading) {
            readyToSearch();
        } else {
            ToastUtil.show(this, CommonUtil.getStringById(this, R.string.egame_loading));
        }
    }

    private void onClickHotRecommend(int index) {
        // Before the first hot-search response, or when the batch has fewer games than the tile
        // index, a retry toast is shown instead of opening details.
        if (mGameList_recommend != null && mGameList_recommend.size() > index) {
            GameListBean classData = mGameList_recommend.get(index);
            int id = classData.getGameId();
            String game_detail_url = classData.getGame_detail_url();
            CommonUtil.openGameDetailActivity(SearchActivity.this, game_detail_url,
                    classData.getPackageName(), id + "", "搜索推荐", "搜索推荐>游戏详情", "搜索界面");
        } else {
            ToastUtil.showMyToast(this, CommonUtil.getStringById(this, R.string.egame_search_error_retry));
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus on a tile highlights its title, and losing focus resets the title to the plain
        // background.
        if (v == fl_remd1) {
            if (hasFocus) {
                tv_remd1.setBackgroundResource(R.drawable.tv5_tab_bg_choose_2_ch);

            } else {
                tv_remd1.setBackgroundResource(R.drawable.egame_touming);
            }
        } else if (v == fl_remd2) {
            if (hasFocus) {
                tv_remd2.setBackgroundResource(R.drawable.tv5_tab_bg_choose_2_ch);

            } else {
                tv_remd2.setBackgroundResource(R.drawable.egame_touming);
            }
        } else if (v == fl_remd3) {
            if (hasFocus) {
                tv_remd3.setBackgroundResource(R.drawable.tv5_tab_bg_choose_2_ch);

            } else {
                tv_remd3.setBackgroundResource(R.drawable.egame_touming);
            }
        }
    }

}
