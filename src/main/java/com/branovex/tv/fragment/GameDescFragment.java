/*
 * Shows a game's description text in a fragment, taken from the argument bundle built by
 * makeFragmentData, logs lifecycle steps and reports page visibility to Umeng analytics.
 */
package com.branovex.tv.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.utils.L;
import com.umeng.analytics.MobclickAgent;

public class GameDescFragment extends Fragment {

    private String TAG = "GameDescFragment";

    private TextView mGameDescView;
    private View root;

    /**
     * Only sets the arguments; the text is read later, in onCreateView, so the bundle must hold
     * the "strDesc" key.
     */
    public static GameDescFragment getInstance(Bundle data) {
        GameDescFragment fragment = new GameDescFragment();
        fragment.setArguments(data);
        return fragment;
    }

    public static Bundle makeFragmentData(String desc) {
        Bundle data = new Bundle();
        // This key must match the one read in onCreateView.
        data.putString("strDesc", desc);
        return data;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        L.d(TAG, "onActivityCreated");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        L.d(TAG, "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.d(TAG, "onCreate");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.d(TAG, "onCreateView");
        // Inflated without a parent; the fragment manager then attaches the returned view to the
        // container.
        root = inflater.inflate(R.layout.game_intro_info, null);
        mGameDescView = (TextView) root.findViewById(R.id.game_desc);
        // Requires arguments to be set; without them getArguments() returns null and the next line
        // fails.
        Bundle desc = getArguments();
        mGameDescView.setText(desc.getString("strDesc"));
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        L.d(TAG, "onDestroyView");
    }

    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume under the same TAG, so the visible interval is timed
        // as one page.
        MobclickAgent.onPageEnd(TAG); // 统计页面
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG); // 统计页面
    }
}
