package com.branovex.tv.uis.third;

import android.app.Fragment;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branovex.tv.R;

/**
 * "更多 > 关于" of the older home: the app's name, version and a short description.
 */
public class AboutFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.egame_about, container, false);
		String version = "";
		try {
			PackageInfo info = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
			version = info.versionName == null ? String.valueOf(info.versionCode) : info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		((TextView) root.findViewById(R.id.about_version)).setText(getString(R.string.egame_about_version, version));
		return root;
	}
}
