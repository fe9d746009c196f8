/*
 * Supplies rows for a grid of payment types. getView inflates a row layout with two alternative
 * sections, a normal one and a quick-pay card one. It shows exactly one of them based on the
 * bean's title, then sets the icon through setIcon using the bean's id. The card name and last
 * digits are kept in the adapter and shared by every quick-pay row. They are read only when
 * getView runs, so they must be set before the grid draws, or followed by a refresh. Layouts, ids
 * and drawables are looked up by name in the host application's package.
 */
package cn.egame.terminal.sdk.pay.tv.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.egame.terminal.net.utils.Logger;
import cn.egame.terminal.sdk.pay.tv.model.PayTypeBean;

import java.util.ArrayList;

public class PayTypeListAdapter extends BaseAdapter{
	private Context mContext;
	/**
	 * After construction this holds the caller's list object itself, so later changes to that list
	 * show up once the adapter refreshes; every element must be a PayTypeBean.
	 */
	private ArrayList mPayTypeList=new ArrayList();
	/**
	 * The card fields apply to the whole adapter, not to one item, and stay null until their
	 * setters run.
	 */
	private String cardName;
	private String cardNum;
	
	public PayTypeListAdapter(Context con,ArrayList list,GridView gridView){
		this.mContext=con;
		this.mPayTypeList=list;
	}
	@Override
	public int getCount() {
		return this.mPayTypeList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mPayTypeList.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		// The row id is simply the position.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Logger.d("getView", "position"+position);
		ViewHolder holder;
		PayTypeBean typebean=(PayTypeBean) this.mPayTypeList.get(position);
		// Only a newly inflated row runs the name lookups; a recycled row gets the holder stored
		// in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(mContext.getResources().getIdentifier("egame_sdk_tv_pay_type_list_item",
							"layout", mContext.getPackageName()), null);
			holder.icon = (ImageView) convertView.findViewById(mContext.getResources().getIdentifier("image",
							"id", mContext.getPackageName()));
			holder.title = (TextView) convertView.findViewById(mContext.getResources().getIdentifier("title", "id",
							mContext.getPackageName()));
			holder.mLinearLayoutNomal=(LinearLayout) convertView.findViewById(mContext.getResources().getIdentifier("eganme_nomal", "id",
					mContext.getPackageName()));
			holder.mLinearLayutFast=(LinearLayout) convertView.findViewById(mContext.getResources().getIdentifier("eganme_fast", "id",
					mContext.getPackageName()));
			holder.mTvCardName=(TextView) convertView.findViewById(mContext.getResources().getIdentifier("card_name", "id",
					mContext.getPackageName()));
			holder.mTvCardNum=(TextView) convertView.findViewById(mContext.getResources().getIdentifier("card_num", "id",
					mContext.getPackageName()));
			holder.fastIcon=(ImageView) convertView.findViewById(mContext.getResources().getIdentifier("fast_image",
							"id", mContext.getPackageName()));
			holder.fastTitle=(TextView) convertView.findViewById(mContext.getResources().getIdentifier("fast_title", "id",
					mContext.getPackageName()));
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The match is on the exact title text. Both branches set the visibility of both sections
		// because a recycled row may arrive in either state.
		if("信用卡快捷支付".equals(typebean.getTitle())){	//显示快捷支付
			holder.mLinearLayoutNomal.setVisibility(View.GONE);
			holder.mLinearLayutFast.setVisibility(View.VISIBLE);
			holder.fastTitle.setText(typebean.getTitle());
			setIcon(typebean.getId(), holder.fastIcon,holder);
			holder.mTvCardName.setText(this.cardName);
			// For example, a cardNum of "1234" is shown as "**** **** **** 1234".
			holder.mTvCardNum.setText("**** **** **** "+this.cardNum);
		}else{
			holder.mLinearLayoutNomal.setVisibility(View.VISIBLE);
			holder.mLinearLayutFast.setVisibility(View.GONE);
			holder.title.setText(typebean.getTitle());
			setIcon(typebean.getId(), holder.icon,holder);
		}
		
		return convertView;
	}

	/**
	 * Only forwards to the base refresh, which redraws rows from the current list and card fields.
	 */
	public void notifyDataSetChanged(int selectedId) {
		super.notifyDataSetChanged();
	}
	
	public void setCreditCardName(String cardName){
		this.cardName=cardName;
	}
	
	public void setCreditCardNum(String cardNum){
		this.cardNum=cardNum;
	}

	/**
	 * Same as setCreditCardName; setCardLast below likewise delegates to setCreditCardNum.
	 */
	public void setCardName(String cardName){
		setCreditCardName(cardName);
	}

	public void setCardLast(String cardLast){
		setCreditCardNum(cardLast);
	}

	// 按支付方式 id 设置图标
	public void setIcon(int id, ImageView icon,ViewHolder holder) {
		// Ids 1 and 6 get the same credit-card drawable, and ids 3 and 4 share another; any other
		// id leaves the ImageView's current image untouched.
		switch (id) {
		case 1:
			icon.setImageResource(mContext.getResources().getIdentifier("egame_sdk_tv_icon_credit_card","drawable", mContext.getPackageName()));
			break;
		case 3:
			icon.setImageResource(mContext.getResources().getIdentifier("egame_sdk_tv_icon_payment_zhifubao","drawable", mContext.getPackageName()));
			break;
		case 4:
			icon.setImageResource(mContext.getResources().getIdentifier("egame_sdk_tv_icon_payment_zhifubao","drawable", mContext.getPackageName()));
			break;
		case 5:
			icon.setImageResource(mContext.getResources().getIdentifier("egame_sdk_tv_icon_payment_calls","drawable", mContext.getPackageName()));
			break;
		case 6:
			icon.setImageResource(mContext.getResources().getIdentifier("egame_sdk_tv_icon_credit_card","drawable", mContext.getPackageName()));
			break;
		case 7:
			icon.setImageResource(mContext.getResources().getIdentifier("egame_sdk_tv_icon_payment_weixin","drawable", mContext.getPackageName()));
			break;
		default:
			break;
		}
	}

	/**
	 * Caches one row's child views so they are found only once per inflated row.
	 */
	static class ViewHolder {
		ImageView icon;
		TextView title;
		LinearLayout mLinearLayoutNomal;
		LinearLayout mLinearLayutFast;
		ImageView fastIcon;
		TextView fastTitle;
		TextView mTvCardName;
		TextView mTvCardNum;
	}
}
