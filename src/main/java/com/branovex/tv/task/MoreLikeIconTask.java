/*
 * Downloads missing icons for a list of icon beans and asks the detail activity to refresh after
 * each one. doInBackground iterates a copy of the list, fetches an icon only when a bean lacks
 * one, and calls publishProgress after setting it. onProgressUpdate then runs setMoreGame on the
 * UI thread with the stored action code and source.
 */
package com.branovex.tv.task;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import com.branovex.tv.beans.IconBean;
import com.branovex.tv.uis.EgameDetailActivity;
import com.branovex.tv.utils.common.HttpConnect;

import java.util.ArrayList;
import java.util.List;

public class MoreLikeIconTask<T extends IconBean> extends
        AsyncTask<String, Integer, String>{

    List<T> list;

    boolean isAlive = true;

    String actionCode;
    String downloadFromer;
    EgameDetailActivity context;
    
    public MoreLikeIconTask(List<T> list, EgameDetailActivity ctx, String actionCode, String downloadFromer) {
        this.list = list;
        context = ctx;
        this.actionCode = actionCode;
        this.downloadFromer = downloadFromer;
    }

    @Override
    protected String doInBackground(String... params) {
        List<T> cacheList = new ArrayList<T>();
        cacheList.addAll(list);
        for (T bean : cacheList) {
            if (isAlive) {
                try {
                    if (bean.getIcon() == null) {
                        BitmapDrawable drawable = HttpConnect
                                .getHttpDrawable(bean.getIconurl());
                        bean.setIcon(drawable);
                        // Progress is published only after a new icon is set, so beans that
                        // already had one trigger no refresh.
                        publishProgress(0);
                    }
                } catch (Exception e) {
                    // a failed icon download is skipped
                }
            } else {
                return "";
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        context.setMoreGame(actionCode, downloadFromer);
    }

    /**
     * Takes effect at the next bean, so a download already in progress still finishes.
     */
    public void stop() {
        isAlive = false;
    }
}
