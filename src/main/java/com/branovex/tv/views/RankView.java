/*
 * Home-page tab that shows four game rankings side by side: download, new, gamepad and free.
 * initData fetches the rank list once through HttpUtils and a TubeTask. RankDataResponse then
 * fills listRankBaseBean and calls setViewData, which splits the list by position into the four
 * per-section lists and builds each section's rows. Each row and each "view more" button gets a
 * listener object holding this view. The listeners write logType here before they navigate.
 */
package com.branovex.tv.views;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.beans.GameGridBean;
import com.branovex.tv.beans.RankBaseBean;
import com.branovex.tv.configs.Urls;
import com.branovex.tv.tasks.HttpUtils;
import com.branovex.tv.tasks.tube.TubeTask;
import com.branovex.tv.utils.ImageOptionUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RankView extends MainPageView {
	Activity mContext;//上下文
	/**
	 * Filled by RankDataResponse and passed back into setViewData, so it is shared with that
	 * class.
	 */
	List listRankBaseBean=new ArrayList();
	private List listDownLoadRankBean=new ArrayList();//下载榜数据
	private List listNewGameRankBean=new ArrayList();;//新游榜数据
	private List listGripRankBean=new ArrayList();;//手柄榜数据
	private List listFreeRankBean=new ArrayList();;//免费榜数据
	private String downloadMoreUrl;//查看更多下载榜地址
	private String newGameMoreUrl;//查看更多新游榜地址
	private String gripGameMoreUrl;//查看更多手柄榜地址
	private String freeGameMoreUrl;//查看更多免费榜地址
	private LinearLayout mLinearDownload;//下载榜主布局
	private LinearLayout mLinearNewGame;//新游榜主布局
	private LinearLayout mLinearGripGame;//手柄榜主布局
	private LinearLayout mLinearFreeGame;//免费榜主布局
	private LinearLayout.LayoutParams mLayoutParamsRankView;//下载、新游、手柄、免费4个布局params
	private LinearLayout.LayoutParams mLayoutParamsNoData;//暂无数据布局params
	private LinearLayout.LayoutParams mLayoutParamsMore;//查看更多布局params
	private ImageLoader imageLoader = ImageLoader.getInstance();//图片缓存库
	private final static int DOWN_RANK = 0;//下载榜
	private final static int NEW_RANK = 1;//新游榜
	private final static int GRIP_RANK = 2;//手柄榜
	private final static int FREE_RANK = 3;//免费榜
	/**
	 * Written by RankItemClickListener and RankMoreClickListener just before they navigate, then
	 * passed on as the log label.
	 */
	String logType;

	/**
	 * 初始化布局
	 * @param mContext为上下文
	 */
	public RankView(Activity mContext) 
	{
		super(mContext);
		this.mContext = mContext;
		initView();
	}

	/**
	 * 初始化子Item的点击事件
	 * @param view
	 * @param bean
	 * @param rankNo
	 */
	private void initItemEvent(View view,GameGridBean bean,final int rankNo)
	{
		// rankNo must be one of the four rank constants, because the listener's switch only knows
		// 0 to 3.
		view.setOnClickListener(new RankItemClickListener(this,rankNo,bean));
	}
	/**
	 * 初始化子布局的view
	 * 
	 * @param view
	 * @param list
	 * @param bean
	 */
	private void initItemView(View view, List list, GameGridBean bean) {
		TextView textViewName = (TextView) view
				.findViewById(R.id.rank_text_name);
		TextView textViewRank = (TextView) view
				.findViewById(R.id.rank_text_rank);
		ImageView imageViewIcon = (ImageView) view
				.findViewById(R.id.rank_image_icon);
		ImageView imageViewRank = (ImageView) view
				.findViewById(R.id.rank_image_rank);
		textViewName.setText(bean.getGameName());
		ImageViewAware imageAware = new ImageViewAware(imageViewIcon, false);
		imageLoader.displayImage(bean.getGameIconurl(),
				imageAware, ImageOptionUtils.GAMELIST_OPTION);
		// The rank comes from the bean's position in its list. With duplicates, indexOf returns
		// the first match, so a repeated bean shows the earlier rank.
		int index = list.indexOf(bean);
		// Positions 0 to 2 show a medal image. For position 3 and above the medal is hidden and
		// the text shows position plus one, so index 3 shows "4".
		switch (index) {
		case 0:
			// Only the first row sets an explicit focus-up target, pointing at a fixed resource
			// id.
			view.setNextFocusUpId(2131231238);
			imageViewRank.setVisibility(View.VISIBLE);
			imageViewRank.setImageResource(R.drawable.top_first);
			break;
		case 1:
			imageViewRank.setVisibility(View.VISIBLE);
			imageViewRank.setImageResource(R.drawable.top_second);
			break;
		case 2:
			imageViewRank.setVisibility(View.VISIBLE);
			imageViewRank.setImageResource(R.drawable.top_third);
			break;
		default:
			imageViewRank.setVisibility(View.INVISIBLE);
			textViewRank.setText(index + 1 + "");
			break;
		}

		view.setLayoutParams(mLayoutParamsNoData);
	}

	/**
	 * 初始化更多的点击事件
	 * @param view
	 * @param url
	 * @param listName
	 * @param rankNo
	 */
	private void initMoreEvent(View view,final String url,final String listName,int rankNo)
	{
		view.setOnClickListener(new RankMoreClickListener(this,rankNo,url,listName));
	}
	
	/**
	 * 初始化view
	 */
	private void initView() {

		View view = LayoutInflater.from(mContext)
				.inflate(R.layout.rank_main, null);
		addView(view);
		// The four section containers are filled later by the setXxxRank methods.
		mLinearDownload = (LinearLayout) view
				.findViewById(R.id.rank_linear_download);
		mLinearNewGame = (LinearLayout) view
				.findViewById(R.id.rank_linear_newgame);
		mLinearGripGame = (LinearLayout) view
				.findViewById(R.id.rank_linear_grip);
		mLinearFreeGame = (LinearLayout) view
				.findViewById(R.id.rank_linear_free);
		// getDimensionPixelOffset truncates the dimension to whole pixels.
		int height_4line = mContext.getResources().getDimensionPixelOffset(
				R.dimen.grid_4line_y);
		// Used for rank rows: full width, fixed row height, equal top and bottom margins.
		mLayoutParamsRankView = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				height_4line);
		int margins = mContext.getResources().getDimensionPixelOffset(
				R.dimen.grid_margins);
		mLayoutParamsRankView.setMargins(
				0, margins,
				0, margins);
		// Used for the no-data placeholder: fills its section, with a top margin only.
		mLayoutParamsNoData = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mLayoutParamsNoData.setMargins(
				0, margins,
				0, 0);
		int height_more = mContext.getResources().getDimensionPixelOffset(
				R.dimen.grid_morebtn_y);
		// Used for the "view more" button: full width, fixed button height, top margin only.
		mLayoutParamsMore = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				height_more);
		mLayoutParamsMore.setMargins(
				0, margins,
				0, 0);

		Drawable backgroundDrawable = getResources().getDrawable(
				R.drawable.main_tab_noodle);
		Rect rect = new Rect();
		// The background drawable's top padding is taken as the height of its shadow.
		backgroundDrawable.getPadding(rect);
		int topShadow = rect.top;

		int titleMargin = mContext.getResources().getDimensionPixelSize(
				R.dimen.tab_currentsetting_title_margin_height);
		LinearLayout titleLayout = (LinearLayout) findViewById(R.id.rank_rel_rank);
		ViewGroup.MarginLayoutParams mParam = (ViewGroup.MarginLayoutParams) titleLayout
				.getLayoutParams();
		// The title sits below the shadow plus the configured gap. For example, a top padding of 6
		// px and a margin of 20 px give a 26 px top margin.
		mParam.topMargin = topShadow + titleMargin;
	}

	/**
	 * 下载榜
	 */
	private void setDownLoadRank() {
		View view = null;
		// An empty list gets a single no-data view and no "view more" button.
		if (listDownLoadRankBean.size() == 0) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.rank_nodata, null);
			mLinearDownload.addView(view, mLayoutParamsNoData);
		} else {
			// Rows are added in list order, so list position and screen position match the rank
			// shown by initItemView.
			for (Iterator it = listDownLoadRankBean.iterator(); it.hasNext();) {
				GameGridBean bean = (GameGridBean) it.next();
				view = LayoutInflater.from(mContext).inflate(R.layout.rank_item,
						null);
				initItemView(view, listDownLoadRankBean, bean);
				initItemEvent(view, bean,DOWN_RANK);
				mLinearDownload.addView(view, mLayoutParamsRankView);
			}

			// The button is added after all rows, so it stays last in the section.
			view = LayoutInflater.from(mContext).inflate(
					R.layout.rank_morebtn, null);
			initMoreEvent(view, downloadMoreUrl, "下载榜单", DOWN_RANK);
			mLinearDownload.addView(view, mLayoutParamsMore);
		}
	}

	/**
	 * 获取新游榜
	 */
	private void setNewGameRank() {
		View view = null;
		if (listNewGameRankBean.size() == 0) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.rank_nodata, null);
			mLinearNewGame.addView(view, mLayoutParamsNoData);
		} else {
			for (Iterator it = listNewGameRankBean.iterator(); it.hasNext();) {
				GameGridBean bean = (GameGridBean) it.next();
				view = LayoutInflater.from(mContext).inflate(R.layout.rank_item,
						null);
				initItemView(view, listNewGameRankBean, bean);
				initItemEvent(view,bean,NEW_RANK);
				mLinearNewGame.addView(view, mLayoutParamsRankView);
			}

			view = LayoutInflater.from(mContext).inflate(
					R.layout.rank_morebtn, null);
			initMoreEvent(view, newGameMoreUrl, "新品榜单", NEW_RANK);
			mLinearNewGame.addView(view, mLayoutParamsMore);
		}

	}

	/**
	 * 手柄游戏榜
	 */
	private void setGripGameRank() {
		View view = null;
		if (listGripRankBean.size() == 0) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.rank_nodata, null);
			mLinearGripGame.addView(view, mLayoutParamsNoData);
		} else {
			for (Iterator it = listGripRankBean.iterator(); it.hasNext();) {
				GameGridBean bean = (GameGridBean) it.next();
				view = LayoutInflater.from(mContext).inflate(R.layout.rank_item,
						null);
				initItemView(view, listGripRankBean, bean);
				initItemEvent(view,bean,GRIP_RANK);
				mLinearGripGame.addView(view, mLayoutParamsRankView);
			}

			view = LayoutInflater.from(mContext).inflate(
					R.layout.rank_morebtn, null);
			initMoreEvent(view, gripGameMoreUrl, "手柄榜单", GRIP_RANK);
			mLinearGripGame.addView(view, mLayoutParamsMore);
		}

	}

	/**
	 * 免费游戏榜
	 */
	private void setFreeGameRank() {
		View view = null;
		if (listFreeRankBean.size() == 0) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.rank_nodata, null);
			mLinearFreeGame.addView(view, mLayoutParamsNoData);
		} else {
			for (Iterator it = listFreeRankBean.iterator(); it.hasNext();) {
				GameGridBean bean = (GameGridBean) it.next();
				view = LayoutInflater.from(mContext).inflate(R.layout.rank_item,
						null);
				initItemView(view, listFreeRankBean, bean);
				initItemEvent(view,bean,FREE_RANK);
				mLinearFreeGame.addView(view, mLayoutParamsRankView);
			}

			view = LayoutInflater.from(mContext).inflate(
					R.layout.rank_morebtn, null);
			initMoreEvent(view, freeGameMoreUrl, "免费榜单", FREE_RANK);
			mLinearFreeGame.addView(view, mLayoutParamsMore);
		}

	}

	/**
	 * 初始化界面内容，按位置依次为下载、新品、手柄、免费榜
	 * @param listRankData
	 */
	final void setViewData(List listRankData) 
	{
		// An empty list clears all four section lists, so every section then shows its no-data
		// view.
		if (listRankData.size() == 0) {
			listDownLoadRankBean.clear();
			listNewGameRankBean.clear();
			listGripRankBean.clear();
			listFreeRankBean.clear();
		}
		// Positions 0 to 3 are download, new, gamepad and free, each with its own list and "view
		// more" URL. With fewer than four entries, the missing sections keep their earlier lists.
		// With two entries, for example, the gamepad and free lists are left as they were.
		if (listRankData.size() > 0) {
			listDownLoadRankBean = ((RankBaseBean) listRankData.get(0))
					.getListBean();
			downloadMoreUrl = ((RankBaseBean) listRankData.get(0))
					.getRankGameList();
		}
		if (listRankData.size() > 1) {
			listNewGameRankBean = ((RankBaseBean) listRankData.get(1))
					.getListBean();
			newGameMoreUrl = ((RankBaseBean) listRankData.get(1))
					.getRankGameList();
		}
		if (listRankData.size() > 2) {
			listGripRankBean = ((RankBaseBean) listRankData.get(2))
					.getListBean();
			gripGameMoreUrl = ((RankBaseBean) listRankData.get(2))
					.getRankGameList();
		}
		if (listRankData.size() > 3) {
			listFreeRankBean = ((RankBaseBean) listRankData.get(3))
					.getListBean();
			freeGameMoreUrl = ((RankBaseBean) listRankData.get(3))
					.getRankGameList();
		}
		// The sections are built in on-screen order, and dealFocus runs only after all four exist.
		setDownLoadRank();
		setNewGameRank();
		setGripGameRank();
		setFreeGameRank();
		dealFocus();
	}

	
	/**
	 * Set before the request is sent, so later initData calls never send it again, even when the
	 * first one fails.
	 */
	private boolean isLoadDate;//标记是否进行过数据加载
	
	/* (non-Javadoc)
	 * @see com.branovex.tv.views.MainPageView#initData()
	 */
	@Override
	public void initData() 
	{
        if (isLoadDate)
        {
          dealFocus();
        }
        else
        {
        	isLoadDate = true;
        	String url = Urls.getRankListUrl(mContext);
        	// The reply is handled by RankDataResponse, which fills listRankBaseBean and calls
        	// setViewData.
        	HttpUtils.getString(mContext, false, url, new TubeTask(mContext, new RankDataResponse(this), 79, 0, false, url));
        }
	}
}
