package com.branovex.tv.uis.third;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The detail pane of the plain list panel (SecondListFragment): shows the entry it was opened for
 * (argument "position").
 */
public class ArticleReaderFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView text = new TextView(getActivity());
		text.setGravity(Gravity.CENTER);
		text.setTextSize(28);
		Bundle args = getArguments();
		text.setText(args == null ? "" : args.getString("position", ""));
		return text;
	}
}
