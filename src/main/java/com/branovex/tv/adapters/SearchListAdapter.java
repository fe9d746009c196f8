/*
 * Shows search results as grid cells on top of GameListBaseAdapter, passing its own holder, which
 * extends the base holder, to the base helpers. The name highlights the matched keyword, and the
 * price area depends on the pay code, a stored purchase record and the discount flag. changeData
 * swaps in a new result list and refreshes the grid.
 */
package com.branovex.tv.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.beans.GameListBean;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.ImageOptionUtils;
import com.branovex.tv.utils.L;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SearchListAdapter extends GameListBaseAdapter {

    private Context mContext;
    private ArrayList<GameListBean> mGameList;
    private ImageLoader mImageLoader = ImageLoader.getInstance();

    public SearchListAdapter(Context context, ArrayList<GameListBean> adapterList,GridView gridView) {

	this.mContext = context;
	this.mGameList = adapterList;

    }

    /**
     * A null list results in an empty result set, so getCount returns 0 instead of failing.
     */
    public void changeData(ArrayList<GameListBean> adapterList) {

	setGameList(adapterList);
	notifyDataSetChanged();
    }

    public void setGameList(ArrayList<GameListBean> adapterList) {

	if (adapterList != null) {
	    mGameList.clear();
	    mGameList = adapterList;
	} else {
	    mGameList = new ArrayList<GameListBean>();
	}
    }
    

    @Override
    public int getCount() {

	return mGameList.size();
    }

    @Override
    public Object getItem(int position) {

	return mGameList.get(position);
    }

    @Override
    public long getItemId(int position) {

	return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

	View view = null;
	ViewHolder viewHolder;

	// A position past the end builds no cell and returns null.
	if (position <= mGameList.size() - 1) {

	    GameListBean gameBean = mGameList.get(position);

	    if (convertView == null) {
		viewHolder = new ViewHolder();
		convertView = LayoutInflater.from(mContext).inflate(R.layout.tv_search_result_item, null);
		viewHolder.poster = (ImageView) convertView.findViewById(R.id.egame_search_result_logo);
		viewHolder.name = (TextView) convertView.findViewById(R.id.egame_search_result_name);
		viewHolder.gamePrice = (TextView) convertView.findViewById(R.id.tv_search_game_price);
		viewHolder.ivSailPrice = (ImageView) convertView.findViewById(R.id.egame_sail);

	        // The base class receives each newly inflated view and its holder once, before the
	        // holder is stored in the tag.
	        super.getView(convertView, viewHolder);

		convertView.setTag(viewHolder);
	    } else {
		viewHolder = (ViewHolder) convertView.getTag();
	    }
	    mImageLoader.displayImage(gameBean.getGameIconurl(), viewHolder.poster, ImageOptionUtils.NORMAL_OPTION);
	    try {
		// Each "#@" pair marks the highlighted span: "#@Race#@ Car" becomes "<font color='red'
		// >Race</font> Car". If getKeyword returns null, the exception is caught and the plain
		// game name is shown instead.
		viewHolder.name.setText(Html.fromHtml(gameBean.getKeyword().replaceFirst("#@", "<font color='red' >").replaceFirst("#@", "</font>")));
	    } catch (Exception e) {
		L.e(e.getMessage());
		viewHolder.name.setText(gameBean.getGameName());
	    }

    	// Only pay code "64" shows a price area; any other code hides both the price text and the
    	// sale image.
    	if(gameBean.getPayCode().equals("64")){
			
			// The game id is turned into a string for the purchase lookup; a bought game shows a
			// fixed label in place of a price.
			if(CommonUtil.isHasBuy(mContext,gameBean.getGameId()+"")){
				
				viewHolder.gamePrice.setText("已购买");
			    viewHolder.ivSailPrice.setVisibility(View.GONE);
			    viewHolder.gamePrice.setVisibility(View.VISIBLE);
			}else{
				
				// A discount flag of "1" shows the sale image alone; otherwise the price text is
				// shown, for example "￥6" for a price of 6.
				if(gameBean.getIsDiscount().equals("1")){
					
				    viewHolder.ivSailPrice.setVisibility(View.VISIBLE);
                    viewHolder.gamePrice.setVisibility(View.GONE);
				}else{
					
					viewHolder.ivSailPrice.setVisibility(View.GONE);
					viewHolder.gamePrice.setVisibility(View.VISIBLE);
	                viewHolder.gamePrice.setText("￥"+gameBean.getPrice());
				}
			}
			
		}else{
			
			viewHolder.ivSailPrice.setVisibility(View.GONE);
			viewHolder.gamePrice.setVisibility(View.GONE);
		}

	    // The base helpers run after the price is set, on every bind, whether the cell is new or
	    // recycled.
	    setControlSort(viewHolder);

	    setOperateView(gameBean, viewHolder);

	    view = convertView;

	}

	return view;
    }

    /**
     * Extending the base holder lets the base class reach its shared views through the same tag
     * object.
     */
    class ViewHolder extends GameListBaseAdapter.ViewHolder {
	private ImageView poster;
	private TextView name;
	private TextView gamePrice;
	private ImageView ivSailPrice;
    }

}
