package com.branovex.tv.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.bean.ChannelBean;
import com.branovex.tv.brows.ViewUtils;
import com.branovex.tv.ds.DSFrom;
import com.branovex.tv.util.ActionUtil;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of recommended games (channel tiles) in the exit dialog; a tile opens its game.
 */
public class GameListAdapter extends RecyclerView.Adapter<GameListAdapter.GameHolder> {
	private final List<ChannelBean> games = new ArrayList<>();

	public void setData(List<ChannelBean> data) {
		games.clear();
		if (data != null) {
			games.addAll(data);
		}
	}

	@Override
	public GameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_try_end_game_item, parent, false);
		view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				ViewUtils.animateScale(v, hasFocus);
			}
		});
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActionUtil.openChannel(v.getContext(), (ChannelBean) v.getTag(R.id.tag_bean), new DSFrom("退出弹窗"));
			}
		});
		return new GameHolder(view);
	}

	@Override
	public void onBindViewHolder(GameHolder holder, int position) {
		ChannelBean game = games.get(position);
		Glide.with(holder.itemView.getContext()).load(game.getIcon()).placeholder(R.drawable.image_loading_default).into(holder.icon);
		holder.name.setText(game.getTitle());
		holder.itemView.setTag(R.id.tag_bean, game);
	}

	@Override
	public int getItemCount() {
		return games.size();
	}

	static class GameHolder extends RecyclerView.ViewHolder {
		final ImageView icon;
		final TextView name;

		GameHolder(View itemView) {
			super(itemView);
			icon = (ImageView) itemView.findViewById(R.id.iv_game_icon);
			name = (TextView) itemView.findViewById(R.id.tv_game_name);
		}
	}
}
