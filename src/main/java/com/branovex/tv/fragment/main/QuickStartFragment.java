/*
 * Supplies a newly built MyGameView as this fragment's whole content, each time its view is
 * created, without using the inflater or container.
 */
package com.branovex.tv.fragment.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branovex.tv.views.MyGameView;

public class QuickStartFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return new MyGameView(getActivity());
	}
}
