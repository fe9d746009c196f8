package com.branovex.tv.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.bean.ChannelBean;
import com.branovex.tv.bean.SearchBean;
import com.branovex.tv.brows.ViewUtils;
import com.branovex.tv.ds.DSFrom;
import com.branovex.tv.util.ActionUtil;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Search page: found games, then recommended games, then categories, each under a heading.
 * A found game opens its detail; the other tiles open what they link to.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private static final int COLUMNS = 6;
	private static final int TYPE_HEADER = 0;
	private static final int TYPE_TILE = 1;
	private final List<Object> rows = new ArrayList<>();

	public SearchResultAdapter(SearchBean searchBean, List<ChannelBean> recommended, List<ChannelBean> categories) {
		if (searchBean != null && searchBean.getSearchGames() != null) {
			rows.add(searchBean.getSearchGames().isEmpty() ? "没有找到相关游戏" : "搜索结果");
			for (SearchBean.SearchGameBean game : searchBean.getSearchGames()) {
				ChannelBean tile = new ChannelBean().setType(ActionUtil.TYPE_DETAIL);
				tile.setValue(String.valueOf(game.getGameId()));
				tile.setTitle(game.getName());
				tile.setIcon(game.getIcon());
				rows.add(tile);
			}
		}
		addSection("热门推荐", recommended);
		addSection("游戏分类", categories);
	}

	private void addSection(String title, List<ChannelBean> channels) {
		if (channels != null && !channels.isEmpty()) {
			rows.add(title);
			rows.addAll(channels);
		}
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		GridLayoutManager manager = new GridLayoutManager(recyclerView.getContext(), COLUMNS);
		manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				return getItemViewType(position) == TYPE_HEADER ? COLUMNS : 1;
			}
		});
		recyclerView.setLayoutManager(manager);
	}

	@Override
	public int getItemViewType(int position) {
		return rows.get(position) instanceof String ? TYPE_HEADER : TYPE_TILE;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_HEADER) {
			TextView header = new TextView(parent.getContext());
			header.setTextColor(0xFFFFFFFF);
			header.setTextSize(24);
			header.setPadding(16, 24, 16, 8);
			return new RecyclerView.ViewHolder(header) {
			};
		}
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_list_item, parent, false);
		view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				ViewUtils.animateScale(v, hasFocus);
			}
		});
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActionUtil.openChannel(v.getContext(), (ChannelBean) v.getTag(R.id.tag_bean), new DSFrom(DSFrom.fromTag07));
			}
		});
		return new RecyclerView.ViewHolder(view) {
		};
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		Object row = rows.get(position);
		if (row instanceof String) {
			((TextView) holder.itemView).setText((String) row);
			return;
		}
		ChannelBean tile = (ChannelBean) row;
		ImageView icon = (ImageView) holder.itemView.findViewById(R.id.iv_game_icon);
		TextView name = (TextView) holder.itemView.findViewById(R.id.tv_game_name);
		Glide.with(holder.itemView.getContext()).load(tile.getIcon()).placeholder(R.drawable.image_loading_default).into(icon);
		name.setText(tile.getTitle());
		holder.itemView.setTag(R.id.tag_bean, tile);
	}

	@Override
	public int getItemCount() {
		return rows.size();
	}
}
