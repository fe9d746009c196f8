/*
 * Supplies a newly built SortGame view as this fragment's whole content, each time its view is
 * created, without using the inflater or container.
 */
package com.branovex.tv.fragment.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branovex.tv.views.SortGame;

public class SortFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return new SortGame(getActivity());
	}
}
