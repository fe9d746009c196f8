package com.branovex.tv.activitys;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branovex.tv.R;
import com.branovex.tv.adapter.VipPackageAdapter;
import com.branovex.tv.bean.ChannelBean;
import com.branovex.tv.bean.TabBean;
import com.branovex.tv.bean.VipPackageBean;
import com.branovex.tv.bean.VipPackageDetailBean;
import com.branovex.tv.net.ApiClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One tab of the VIP package page. A tab created without content loads its package (tab id) when shown.
 */
public class VipPackageFragment extends Fragment {
	private static final String KEY_CHANNELS = "channels";
	private static final String KEY_PACKAGE = "package";
	private static final String KEY_TAB = "tab";
	private static final String KEY_TOTAL = "total";
	private RecyclerView recyclerView;
	private boolean selectedTab;

	public static VipPackageFragment newInstance(List<ChannelBean> channels, VipPackageBean packageInfo, TabBean tab, int total) {
		Bundle args = new Bundle();
		if (channels != null) {
			args.putParcelableArrayList(KEY_CHANNELS, new ArrayList<>(channels));
		}
		args.putParcelable(KEY_PACKAGE, packageInfo);
		args.putParcelable(KEY_TAB, tab);
		args.putInt(KEY_TOTAL, total);
		VipPackageFragment fragment = new VipPackageFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/** The tab the page opened on: its first tile takes the focus once shown. */
	public void setSelectedTab(boolean selectedTab) {
		this.selectedTab = selectedTab;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_vip_package, container, false);
		recyclerView = (RecyclerView) root.findViewById(R.id.mRecyclerView);
		root.setTag(R.id.brows_content_list, recyclerView);
		return root;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle args = getArguments();
		ArrayList<ChannelBean> channels = args.getParcelableArrayList(KEY_CHANNELS);
		final TabBean tab = args.getParcelable(KEY_TAB);
		if (channels != null) {
			show(args.<VipPackageBean>getParcelable(KEY_PACKAGE), channels, tab);
		} else if (tab != null) {
			ApiClient.getInstance().getVipPackage(tab.id, 0).enqueue(new Callback<VipPackageDetailBean>() {
				@Override
				public void onResponse(@NonNull Call<VipPackageDetailBean> call, @NonNull Response<VipPackageDetailBean> response) {
					VipPackageDetailBean body = response.body();
					if (response.isSuccessful() && body != null) {
						getArguments().putParcelableArrayList(KEY_CHANNELS, new ArrayList<>(body.getContents()));
						getArguments().putParcelable(KEY_PACKAGE, body.getPackageInfo());
						show(body.getPackageInfo(), body.getContents(), tab);
					}
				}

				@Override
				public void onFailure(@NonNull Call<VipPackageDetailBean> call, @NonNull Throwable t) {
					show(null, new ArrayList<ChannelBean>(), tab);
				}
			});
		}
	}

	private void show(VipPackageBean packageInfo, List<ChannelBean> channels, TabBean tab) {
		if (recyclerView == null) {
			return;
		}
		recyclerView.setAdapter(new VipPackageAdapter(packageInfo, channels, tab == null ? "" : tab.name, tab == null ? "" : tab.id));
		if (selectedTab) {
			selectedTab = false;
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
	public void onDestroyView() {
		super.onDestroyView();
		recyclerView = null;
	}
}
