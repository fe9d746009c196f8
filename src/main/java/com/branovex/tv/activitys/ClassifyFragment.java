/*
 * Shows the channel list for one category tab inside a RecyclerView. newInstance packs the tab and
 * any preloaded content into the arguments Bundle; each time the view is created, loadContent uses
 * stored content if present and otherwise requests it by tab id. showContent writes the tab and
 * list back into the arguments, so a later view recreation reuses them without a new request. When
 * the fragment was created with content, the first item takes focus once after it attaches.
 */
package com.branovex.tv.activitys;

import android.os.Bundle;
import retrofit2.Call;
import retrofit2.Callback;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.branovex.tv.R;
import com.branovex.tv.adapter.ChannelAdapter;
import com.branovex.tv.bean.ChannelBean;
import com.branovex.tv.bean.ClassifyBean;
import com.branovex.tv.bean.TabBean;
import com.branovex.tv.net.ApiClient;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class ClassifyFragment extends Fragment {
    public static final String KEY_BEAN = "bean";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_FOCUS = "focus";

    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    /**
     * A null contents stores no content and a false focus flag; an empty list also stores no
     * content, but the flag is true because it checks only for null.
     */
    public static ClassifyFragment newInstance(TabBean bean, List<ChannelBean> contents) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_BEAN, bean);
        if (contents != null && !contents.isEmpty()) {
            ArrayList<ChannelBean> contentsList = new ArrayList<>();
            contentsList.addAll(contents);
            bundle.putParcelableArrayList(KEY_CONTENT, contentsList);
        }
        bundle.putBoolean(KEY_FOCUS, contents != null);

        ClassifyFragment fragment = new ClassifyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_classify, container, false);
        ButterKnife.bind(this, rootView);

        //绑定焦点所需View的Tag
        rootView.setTag(R.id.brows_content_list, mRecyclerView);

        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View child) {
                // Waits until the view for adapter position 0 is attached, since focus cannot land
                // on an item that is not yet in the list.
                if (mRecyclerView.getChildAdapterPosition(child) == 0) {
                    // 点解跳转进来
                    Bundle bundle = getArguments();
                    // When the flag is already false, the listener stays registered but does
                    // nothing.
                    if (bundle.getBoolean(KEY_FOCUS)) {
                        // 点解跳转后，焦点落在第一个Item
                        mRecyclerView.requestFocus(View.FOCUS_RIGHT);
                        // Clears the flag in the arguments so a recreated view does not grab focus
                        // again.
                        bundle.putBoolean(KEY_FOCUS, false);
                        // 移除监听
                        mRecyclerView.removeOnChildAttachStateChangeListener(this);
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View child) {
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 默认滚动到顶端
        mRecyclerView.scrollToPosition(0);
        loadContent();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the adapter before the view goes; the next onViewCreated installs a new adapter
        // through loadContent.
        mRecyclerView.setAdapter(null);
    }

    private void loadContent() {
        final Bundle bundle = getArguments();
        // Read before the first showContent call, which writes null into KEY_CONTENT; reading
        // after it would always see no content and refetch.
        final ArrayList<ChannelBean> contentList = bundle.getParcelableArrayList(KEY_CONTENT);
        final TabBean tab = bundle.getParcelable(KEY_BEAN);
        if (tab == null) {
            Log.e("error", getClass().getSimpleName() + " TabBean is Null");
            return;
        }
        // Shows an empty adapter labelled with the tab at once, before any content is ready.
        showContent(null, tab);

        if (contentList != null) {
            showContent(contentList, tab);
            return;
        }
        ApiClient.getInstance().getClassify(tab.id, 0).enqueue(new Callback<ClassifyBean>() {
            @Override
            public void onResponse(@NonNull Call<ClassifyBean> call, @NonNull Response<ClassifyBean> response) {
                ClassifyBean classifyData = response.body();
                // A failed status or an empty body changes nothing, so the empty adapter from the
                // first showContent stays.
                if (response.isSuccessful() && classifyData != null) {
                    showContent(classifyData.getContentList(), classifyData.getTabBean());
                }
            }

            @Override
            public void onFailure(@NonNull Call<ClassifyBean> call, @NonNull Throwable t) {
                TabBean tabBean = getArguments().getParcelable(KEY_BEAN);
                // On network failure an empty list is shown and stored, so the next view creation
                // uses it and makes no request.
                showContent(new ArrayList<ChannelBean>(), tabBean);
            }
        });
    }

    void showContent(@Nullable ArrayList<ChannelBean> contentList, @NonNull TabBean tab) {
        mRecyclerView.setAdapter(new ChannelAdapter(contentList, tab));
        // 保存信息
        getArguments().putParcelable(KEY_BEAN, tab);
        getArguments().putParcelableArrayList(KEY_CONTENT, contentList);
    }

}
