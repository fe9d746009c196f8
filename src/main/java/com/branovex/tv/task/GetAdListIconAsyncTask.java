/*
 * Downloads missing icons for a list of icon beans on a background thread and tells a callback
 * when the pass ends. doInBackground walks a snapshot of the list and fetches an icon over HTTP
 * only when a bean has none. The icon is stored on the bean itself, and onPostExecute then calls
 * the callback so the caller can redraw. stop clears a flag that is checked before each bean,
 * which ends the loop early.
 */
package com.branovex.tv.task;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.BaseAdapter;

import com.branovex.tv.beans.IconBean;
import com.branovex.tv.utils.common.HttpConnect;
import com.branovex.tv.utils.L;

import java.util.ArrayList;
import java.util.List;

public class GetAdListIconAsyncTask<T extends IconBean> extends AsyncTask<String, Integer, String> {

    List<T> list;

    /**
     * Checked before each bean, so a stop takes effect at the next bean, not in the middle of a
     * download.
     */
    boolean isAlive = true;

    BaseAdapter adapter;

    public GetAdListIconAsyncTask(List<T> list) {
        this.list = list;
    }
    public interface ADIconResult1{
        public void getADIconResult();
    }
    ADIconResult1 adResult;
    public GetAdListIconAsyncTask(List<T> list, ADIconResult1 adResult) {
        this.list = list;
        this.adResult = adResult;
    }

    @Override
    protected String doInBackground(String... params) {
        List<T> cacheList = new ArrayList<T>();
        L.i("adicon", "start");
        // The loop iterates this copy, so beans added to or removed from the caller's list after
        // this point are not visited.
        cacheList.addAll(list);
        for (T bean : cacheList) {
            if (isAlive) {
                try {
                    if (bean.getIcon() == null) {
                        BitmapDrawable drawable = HttpConnect
                                .getHttpDrawable(bean.getIconurl());

                        bean.setIcon(drawable);
                        L.i("adicon", "pic get:"+bean.getIconurl());
                    } else {
                        L.i("adicon", "pic exist!");
                    }
                } catch (Exception e) {
                    L.i("adicon", "no pic!");
                }
            } else {
                L.i("adicon", "thread exit!");
                // Returning here skips the remaining beans, but onPostExecute still runs and calls
                // the callback.
                return "";
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        adResult.getADIconResult();
        L.i("adicon", "setpic");
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        adResult.getADIconResult();
        L.i("adicon", "setpic1");
    }

    public void stop() {
        isAlive = false;
    }

}
