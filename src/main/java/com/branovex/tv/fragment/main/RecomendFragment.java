/*
 * Shows a newly built HotRecommend view as this fragment's content and logs each lifecycle step it
 * overrides (attach, create, view creation, resume and pause) through L.d under one tag.
 */
package com.branovex.tv.fragment.main;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branovex.tv.utils.L;
import com.branovex.tv.views.HotRecommend;

public class RecomendFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		L.d("RecomendFragment", "onCreateView");
		return new HotRecommend(getActivity());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Each override calls super before logging, because Fragment requires its base lifecycle
		// methods to run.
		super.onCreate(savedInstanceState);
		L.d("RecomendFragment", "onCreate");
	}

	@Override
	public void onResume() {
		super.onResume();
		L.d("RecomendFragment", "onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		L.d("RecomendFragment", "onPause");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		L.d("RecomendFragment", "onAttach");
	}
}
