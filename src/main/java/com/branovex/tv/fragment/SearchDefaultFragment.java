/*
 * Shows games found for a search key, falling back to category and recommended lists when the key
 * is empty or finds no games. search starts a background task that makes blocking network calls,
 * and the main-thread callback merges its output into searchResults and sets a fresh adapter.
 * Category and recommended lists are fetched only until a first non-null or non-empty copy
 * arrives, then reused. A key given while no view exists waits in pendingQuery, and onViewCreated
 * replays lastQuery.
 */
package com.branovex.tv.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.branovex.tv.R;
import com.branovex.tv.adapter.SearchResultAdapter;
import com.branovex.tv.bean.ChannelBean;
import com.branovex.tv.bean.ClassifyBean;
import com.branovex.tv.bean.SearchBean;
import com.branovex.tv.net.ApiClient;
import com.branovex.tv.net.ApiService;
import com.branovex.tv.util.LogUtil;

import retrofit2.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SearchDefaultFragment extends Fragment {


    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Lives as long as the fragment instance, so cached category and recommended lists survive
     * view recreation.
     */
    private final SearchResults searchResults = new SearchResults();
    private SearchTask searchTask;
    /**
     * Key that arrived while no view was bound; a finishing task replays it.
     */
    private String pendingQuery = null;
    private String lastQuery = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_default, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Runs the latest key passed to search, if any. With null, the keyword request is skipped
        // and only the fallback lists load.
        search(lastQuery);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    public void search(String key) {
        lastQuery = key;
        // recyclerView is null before onViewCreated and after unbind, so the key waits instead of
        // running.
        if (recyclerView == null) {
            pendingQuery = key;
        } else {
            if (searchTask != null) {
                // cancel(true) makes AsyncTask call onCancelled instead of onPostExecute, so the
                // old task never reaches its callback and cannot overwrite newer results.
                searchTask.cancel(true);
            }
            // Flags sent as task params 1 and 2: "1" asks for a list not yet held. If a key found
            // games, loadResults returns before fetching categories, so categories stay null and
            // the next search asks again.
            String withCategories = searchResults.categories == null ? "1" : "0";
            String withRecommended = searchResults.recommended.isEmpty() ? "1" : "0";
            searchTask = new SearchTask(new SearchCallback() {
                @Override
                public void onResults(SearchResults results) {
                    searchResults.mergeFrom(results);
                    if (recyclerView != null) {
                        recyclerView.setAdapter(new SearchResultAdapter(searchResults.searchBean,
                                searchResults.recommended, searchResults.categories));
                    }
                    // Set only if search ran without a view while this task was in flight;
                    // replaying it re-enters search, which holds the key again if the view is
                    // still gone.
                    if (pendingQuery != null) {
                        search(pendingQuery);
                    }
                }
            });
            searchTask.execute(key, withCategories, withRecommended);
            // The key is now running, so nothing is left waiting.
            pendingQuery = null;
        }
    }

    private static class SearchResults {
        private SearchBean searchBean;
        private List<ChannelBean> categories;
        @NonNull
        private List<ChannelBean> recommended = new ArrayList<>();

        /**
         * searchBean is always replaced, even by null, while each list is taken only while the
         * held one is null or empty, e.g. a failed first fetch leaves categories null and a later
         * result fills it.
         */
        private void mergeFrom(SearchResults result) {
            searchBean = result.searchBean;
            if (categories == null) {
                categories = result.categories;
            }
            if (recommended.isEmpty()) {
                recommended = result.recommended;
            }
        }
    }

    private static class SearchTask extends AsyncTask<String, Void, SearchResults> {
        /**
         * Each task fills its own results object, which starts with an empty recommended list.
         */
        SearchResults results = new SearchResults();
        private SearchCallback callback;

        private SearchTask(SearchCallback callback) {
            this.callback = callback;
        }

        @Override
        protected SearchResults doInBackground(String... params) {
            return loadResults(params);
        }

        /**
         * Search games win: a non-empty game list returns at once with no fallbacks. Otherwise
         * each list is fetched only if its flag is "1". Retrofit execute blocks, which is why this
         * runs off the main thread, and body() is null on a non-success response, so that list is
         * skipped.
         */
        protected SearchResults loadResults(String... params) {
            ApiService apiService = ApiClient.getService();
            String key = params[0];
            LogUtil.log("search", "search_key:" + key);
            try {
                if (!TextUtils.isEmpty(key)) {
                    Response<SearchBean> response = apiService.search(key).execute();
                    results.searchBean = response.body();
                    if (results.searchBean != null && !results.searchBean.getSearchGames().isEmpty()) {
                        return results;
                    }
                }
                if ("1".equals(params[1])) {
                    Response<ClassifyBean> response = apiService.getCategories().execute();
                    ClassifyBean classifyBean = response.body();
                    if (classifyBean != null) {
                        results.categories = classifyBean.getContentList();
                    }
                }
                if ("1".equals(params[2])) {
                    Response<ClassifyBean> response = apiService.getRecommended().execute();
                    ClassifyBean classifyBean = response.body();
                    if (classifyBean != null) {
                        results.recommended.addAll(classifyBean.getContentList());
                    }
                }
            } catch (IOException e) {
                // An IOException ends the fetches, and whatever was filled before it is still
                // returned.
                e.printStackTrace();
            }
            return results;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(SearchResults searchResults) {
            // Runs on the main thread and only for a task that was not cancelled.
            deliverResults(searchResults);
        }

        protected void deliverResults(SearchResults results) {
            callback.onResults(results);
        }
    }

    /**
     * Lets the fragment receive a task's results without the static task class referencing the
     * fragment directly.
     */
    interface SearchCallback {
        void onResults(SearchResults searchResults);
    }

}
