package com.branovex.tv.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.bean.ChannelBean;
import com.branovex.tv.bean.TabBean;
import com.branovex.tv.brows.ViewUtils;
import com.branovex.tv.ds.DSFrom;
import com.branovex.tv.util.ActionUtil;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Tiles of one category tab (cover and title); a tile opens what it links to.
 */
public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ChannelViewHolder> {
	private static final int COLUMNS = 5;
	private final ArrayList<ChannelBean> contentList;
	private final TabBean tab;

	public ChannelAdapter(ArrayList<ChannelBean> contentList, TabBean tab) {
		this.contentList = contentList == null ? new ArrayList<ChannelBean>() : contentList;
		this.tab = tab;
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		recyclerView.setLayoutManager(new android.support.v7.widget.GridLayoutManager(recyclerView.getContext(), COLUMNS));
	}

	@Override
	public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_special, parent, false);
		itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				ViewUtils.animateScale(v, hasFocus);
			}
		});
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChannelBean channel = (ChannelBean) v.getTag(R.id.tag_bean);
				ActionUtil.openChannel(v.getContext(), channel,
						new DSFrom(DSFrom.fromTag03, tab == null ? "" : tab.id, tab == null ? "" : tab.name, ""));
			}
		});
		return new ChannelViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(ChannelViewHolder holder, int position) {
		ChannelBean channel = contentList.get(position);
		Glide.with(holder.itemView.getContext()).load(channel.getIcon()).placeholder(R.drawable.image_loading_default).into(holder.cover);
		holder.title.setText(channel.getTitle());
		holder.itemView.setTag(R.id.tag_bean, channel);
	}

	@Override
	public int getItemCount() {
		return contentList.size();
	}

	static class ChannelViewHolder extends RecyclerView.ViewHolder {
		final ImageView cover;
		final TextView title;

		ChannelViewHolder(View itemView) {
			super(itemView);
			cover = (ImageView) itemView.findViewById(R.id.iv_cover);
			title = (TextView) itemView.findViewById(R.id.tv_game_name);
		}
	}
}
