package com.branovex.tv.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.brows.ViewUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the game-management screen: a grid of games with a status line; subclasses load the rows and
 * act on a click. After each load the hosting screen (OnTabChangedListener) is told, so it can refresh its
 * tab subtitles.
 */
public abstract class TabPage extends Fragment {
	private static final int COLUMNS = 5;
	private final List<Row> rows = new ArrayList<>();
	private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RowAdapter();
	private RecyclerView recyclerView;
	private TextView emptyView;
	private boolean selected;

	/** One grid entry. */
	protected static class Row {
		public final String title;
		public final String status;
		public final String iconUrl;
		public final android.graphics.drawable.Drawable icon;
		public final Object data;

		public Row(String title, String status, String iconUrl, android.graphics.drawable.Drawable icon, Object data) {
			this.title = title;
			this.status = status;
			this.iconUrl = iconUrl;
			this.icon = icon;
			this.data = data;
		}
	}

	/** The rows of this page (called on the main thread). */
	protected abstract List<Row> loadRows();

	protected abstract void onRowClick(Row row);

	/** Text shown when the page has no rows. */
	protected abstract String getEmptyText();

	/** This tab is the one the screen opened on: its first game takes the focus. */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/** Reloads the rows. */
	public void refresh() {
		rows.clear();
		if (getActivity() != null) {
			rows.addAll(loadRows());
		}
		adapter.notifyDataSetChanged();
		if (emptyView != null) {
			emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
		}
		Activity activity = getActivity();
		if (activity instanceof OnTabChangedListener) {
			((OnTabChangedListener) activity).onTabChanged(this, rows.size());
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_tab_page, container, false);
		recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
		emptyView = (TextView) root.findViewById(R.id.egame_empty_text);
		emptyView.setText(getEmptyText());
		recyclerView.setLayoutManager(new GridLayoutManager(root.getContext(), COLUMNS));
		recyclerView.setAdapter(adapter);
		root.setTag(R.id.brows_content_list, recyclerView);
		return root;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		refresh();
		if (selected) {
			selected = false;
			recyclerView.post(new Runnable() {
				@Override
				public void run() {
					if (recyclerView != null) {
						recyclerView.requestFocus();
					}
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (recyclerView != null) {
			refresh();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		recyclerView = null;
		emptyView = null;
	}

	/** Hands a package to the system uninstaller. */
	protected void uninstall(String packageName) {
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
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
					onRowClick((Row) v.getTag(R.id.tag_bean));
				}
			});
			return new RecyclerView.ViewHolder(view) {
			};
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			Row row = rows.get(position);
			ImageView icon = (ImageView) holder.itemView.findViewById(R.id.iv_game_icon);
			TextView name = (TextView) holder.itemView.findViewById(R.id.tv_game_name);
			name.setText(row.status == null ? row.title : row.title + "\n" + row.status);
			if (row.icon != null) {
				icon.setImageDrawable(row.icon);
			} else {
				Glide.with(holder.itemView.getContext()).load(row.iconUrl).placeholder(R.drawable.image_loading_default).into(icon);
			}
			holder.itemView.setTag(R.id.tag_bean, row);
		}

		@Override
		public int getItemCount() {
			return rows.size();
		}
	}

	public interface OnTabChangedListener {
		void onTabChanged(TabPage fragment, int selectedTab);
	}
}
