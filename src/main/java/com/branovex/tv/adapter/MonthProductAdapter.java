package com.branovex.tv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.bean.MonthProductBean;
import com.branovex.tv.brows.ViewUtils;

import java.util.List;

/**
 * Month plans of a VIP package (months, price, offer text); choosing one starts its payment.
 */
public class MonthProductAdapter extends RecyclerView.Adapter<MonthProductAdapter.ProductHolder> {
	private final Context context;
	private final List<MonthProductBean.MemberOrderMonthBean> products;
	private OnProductSelectedListener listener;

	public MonthProductAdapter(Context context, List<MonthProductBean.MemberOrderMonthBean> products) {
		this.context = context;
		this.products = products;
	}

	public void setOnProductSelectedListener(OnProductSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	public ProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_month_product, parent, false);
		view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				ViewUtils.animateScale(v, hasFocus);
			}
		});
		return new ProductHolder(view);
	}

	@Override
	public void onBindViewHolder(ProductHolder holder, int position) {
		final MonthProductBean.MemberOrderMonthBean product = products.get(position);
		holder.name.setText(product.getOrder_month() + "个月");
		holder.price.setText(product.getDiscount_price() + "元");
		holder.desc.setText(product.getSales_content());
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onProductSelected(product);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return products == null ? 0 : products.size();
	}

	public interface OnProductSelectedListener {
		void onProductSelected(MonthProductBean.MemberOrderMonthBean product);
	}

	static class ProductHolder extends RecyclerView.ViewHolder {
		final TextView name;
		final TextView price;
		final TextView desc;

		ProductHolder(View itemView) {
			super(itemView);
			name = (TextView) itemView.findViewById(R.id.tv_month_name);
			price = (TextView) itemView.findViewById(R.id.tv_month_price);
			desc = (TextView) itemView.findViewById(R.id.tv_month_desc);
		}
	}
}
