/*
 * Supplies grid cells for a list of payment-type beans, each inflated from one item layout that
 * holds two alternative sub-layouts. getView shows the card-style sub-layout when a bean's title
 * equals one fixed string and fills it with the card name and trailing digits stored earlier
 * through setCreditCardName and setCreditCardNum; every other bean uses the plain sub-layout.
 * setIcon then picks a drawable from the bean id for whichever icon view is showing. The card
 * fields are read only at bind time, so new values appear on screen after the next
 * notifyDataSetChanged rebinds the rows.
 */
package com.branovex.tv.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.beans.PayTypeBean;
import com.branovex.tv.utils.L;

import java.util.ArrayList;

public class PayTypeListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Only the trailing digits go here, since getView prefixes three masked groups: "1234" is
	 * shown as "**** **** **** 1234".
	 */
	private String cardNum;
	private String cardName;
	
	/**
	 * The constructor replaces this empty list with the caller's own list object, so later changes
	 * to that list show up once the adapter is refreshed.
	 */
	private ArrayList<PayTypeBean> mPayTypeList = new ArrayList<PayTypeBean>();
	
	
	public PayTypeListAdapter(Context context, ArrayList<PayTypeBean> mPayTypeList,GridView mGirdView) {
		this.mContext = context;
		this.mPayTypeList = mPayTypeList;
	}

	
	@Override
	public int getCount() {
		 return mPayTypeList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mPayTypeList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		 return arg0;
	}

	/**
	 * Rebinds every visible row through the base adapter's notifyDataSetChanged.
	 */
	public void notifyDataSetChanged(int selectposition) {
		super.notifyDataSetChanged();
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		L.d("getView","position" + position);
		
		ViewHolder viewHolder;
		
		PayTypeBean bean = mPayTypeList.get(position);
		
        // Child views are looked up once per inflated cell; a recycled cell gets the same holder
        // back from its tag.
        if (convertView == null) {
        	viewHolder = new ViewHolder();
        	 convertView = LayoutInflater.from(mContext).inflate(R.layout.pay_type_list_item, null);
        	 viewHolder.icon = (ImageView) convertView.findViewById(R.id.image);
        	 viewHolder.title = (TextView) convertView.findViewById(R.id.title);
        	 viewHolder.mLinearLayoutNomal = (LinearLayout)convertView.findViewById(R.id.eganme_nomal);
        	 viewHolder.mLinearLayutFast = (LinearLayout)convertView.findViewById(R.id.eganme_fast);
        	 viewHolder.mTvCardName = (TextView)convertView.findViewById(R.id.card_name);
        	 viewHolder.mTvCardNum = (TextView)convertView.findViewById(R.id.card_num);
        	 viewHolder.fastIcon = (ImageView)convertView.findViewById(R.id.fast_image);
       	     viewHolder.fastTitle = (TextView)convertView.findViewById(R.id.fast_title);
        	 convertView.setTag(viewHolder);
        } else {
        	 viewHolder = (ViewHolder) convertView.getTag();
        }
     
		 String title =  bean.getTitle();
     
		 // Both branches set the visibility of both sub-layouts, because a recycled cell may still
		 // be showing the other one.
		 if("信用卡快捷支付".equals(title)){
			 viewHolder.mLinearLayoutNomal.setVisibility(View.GONE);
			 viewHolder.mLinearLayutFast.setVisibility(View.VISIBLE);
			 viewHolder.fastTitle.setText(bean.getTitle());
			 setIcon(bean.getId(),viewHolder.fastIcon,viewHolder);
			 viewHolder.mTvCardName.setText(cardName);
			 viewHolder.mTvCardNum.setText("**** **** **** " + cardNum);
		 }else {
			 viewHolder.mLinearLayoutNomal.setVisibility(View.VISIBLE);
			 viewHolder.mLinearLayutFast.setVisibility(View.GONE);
			 viewHolder.title.setText(bean.getTitle());
			 setIcon(bean.getId(),viewHolder.icon,viewHolder);
		 }
		 
		return convertView;
	}
	
	
	public void setCreditCardName(String cardname){
		this.cardName = cardname;
	}
	
	public void setCreditCardNum(String cardnum){
		this.cardNum = cardnum;
	}
	
	
	
	/**
	 * Ids 1 and 6 select the credit card icon, 3 and 4 the same payment icon, 5 and 7 one icon
	 * each; any other id leaves the ImageView as it was, which on a recycled cell is the previous
	 * row's icon.
	 */
	public void setIcon(int id,ImageView img,ViewHolder viewHolder ){
		switch (id) {
		case 1:
			 img.setImageResource(R.drawable.tv5_icon_credit_card);
			break;
		case 3:
			img.setImageResource(R.drawable.tv5_icon_payment_zhifubao);
			break;
		case 4:
			img.setImageResource(R.drawable.tv5_icon_payment_zhifubao);
			break; 
		case 5:
			img.setImageResource(R.drawable.tv5_icon_payment_calls);
			break;
		case 6:
			img.setImageResource(R.drawable.tv5_icon_credit_card);
			break; 
		case 7:
			img.setImageResource(R.drawable.tv5_icon_payment_weixin);
			break;
		default:
			break;
		}
		
	}
	
	
	/**
	 * Caches one cell's child views; the plain and card-style sub-layouts each keep their own icon
	 * and title views.
	 */
	class ViewHolder{
	    private ImageView icon;
	    private TextView title;
	    LinearLayout mLinearLayoutNomal,mLinearLayutFast;
	    TextView mTvCardName,mTvCardNum;
	    ImageView fastIcon;
	    TextView fastTitle;
	}
	
}
