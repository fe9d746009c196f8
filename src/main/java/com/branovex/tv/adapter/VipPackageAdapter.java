package com.branovex.tv.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branovex.tv.AccountManager;
import com.branovex.tv.R;
import com.branovex.tv.account.Account;
import com.branovex.tv.bean.ChannelBean;
import com.branovex.tv.bean.VipPackageBean;
import com.branovex.tv.brows.ViewUtils;
import com.branovex.tv.ds.DSFrom;
import com.branovex.tv.util.ActionUtil;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * A VIP package page: the package header (buy button, introduction) then the covers of its games.
 */
public class VipPackageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int COLUMNS = 5;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_GAME = 1;
    private final VipPackageBean packageInfo;
    private final List<ChannelBean> games;
    private final String sourceName;
    private final String sourceTag;

    public VipPackageAdapter(VipPackageBean packageInfo, List<ChannelBean> games, String sourceName, String sourceTag) {
        this.packageInfo = packageInfo;
        this.games = games == null ? new ArrayList<ChannelBean>() : games;
        this.sourceName = sourceName;
        this.sourceTag = sourceTag;
    }

    private boolean hasHeader() {
        return packageInfo != null;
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
        return hasHeader() && position == 0 ? TYPE_HEADER : TYPE_GAME;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new VipHeaderHolder(inflater.inflate(R.layout.item_vip_header, parent, false));
        }
        View view = inflater.inflate(R.layout.item_vip_game, parent, false);
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ViewUtils.animateScale(v, hasFocus);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionUtil.openChannel(v.getContext(), (ChannelBean) v.getTag(R.id.tag_bean), new DSFrom("会员包页面", sourceTag, sourceName, ""));
            }
        });
        return new VipGameHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VipHeaderHolder) {
            VipHeaderHolder header = (VipHeaderHolder) holder;
            header.setPackageInfo(packageInfo, sourceName, sourceTag);
            header.setChannelList(games);
            Account account = AccountManager.getAccount();
            header.tv_package_name.setText(packageInfo.getName());
            header.tv_free_type.setText(packageInfo.getFreeType(account.hasBought(packageInfo.getFee_code()), account.isVip()));
            header.tv_desc_1.setText(packageInfo.getRemark());
            header.tv_desc_2.setText(packageInfo.getOrder_desc());
            return;
        }
        ChannelBean game = games.get(hasHeader() ? position - 1 : position);
        Glide.with(holder.itemView.getContext()).load(game.getIcon()).placeholder(R.drawable.image_loading_default)
                .into(((VipGameHolder) holder).iv_cover);
        holder.itemView.setTag(R.id.tag_bean, game);
    }

    @Override
    public int getItemCount() {
        return games.size() + (hasHeader() ? 1 : 0);
    }
}
