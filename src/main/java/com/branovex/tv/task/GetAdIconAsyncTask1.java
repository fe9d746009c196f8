/*
 * Downloads the icon images of at most the first three advert beans and returns them to a listener
 * as drawables. The constructor copies the given list, so later changes by the caller do not
 * affect the download. stop() clears a volatile flag that both ends the download loop early and
 * stops the result from being delivered. The flag string is "1" when the loop finishes or is
 * stopped, and "exception" when a download throws, with whatever icons were loaded so far.
 */
package com.branovex.tv.task;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import com.branovex.tv.beans.TVAdvertBean;
import com.branovex.tv.utils.common.HttpConnect;
import com.branovex.tv.utils.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取广告图片的异步任务
 */
public class GetAdIconAsyncTask1 extends AsyncTask<String, Integer, List<BitmapDrawable>>{

    private String flag;
    private ADIconResult air;
    /**
     * volatile because stop() is called from another thread while the loop on the worker thread
     * reads it between downloads.
     */
    volatile boolean isAlive = true;
    private List<BitmapDrawable> listicon;
    private List<TVAdvertBean> mlist = new ArrayList<TVAdvertBean>();

    public GetAdIconAsyncTask1(ADIconResult air, List<TVAdvertBean> list) {
        L.d("GetAdIconAsyncTask1");
        this.air = air;
        this.mlist.addAll(list);
    }


    @Override
    protected List<BitmapDrawable> doInBackground(String... params) {
        listicon = new ArrayList<BitmapDrawable>();
        L.d("这是数组的长度" + mlist.size());
        // Caps the count at three: 5 adverts download indexes 0 to 2, while 2 adverts download
        // indexes 0 and 1.
        int i = 3;
        if(mlist.size () <=3){
            i = mlist.size();
        }
        try {

            for (int j = 0; j < i && isAlive; j++) {
                BitmapDrawable d = HttpConnect.getHttpDrawable(mlist.get(j).getIconurl());
                listicon.add(d);
                L.d("加进去" + j);
            }
            flag = "1";
        } catch (Exception e) {
            e.printStackTrace();
            // listicon keeps the icons added before the failure, so the listener may get a partial
            // list together with this flag.
            flag = "exception";
        }

        return listicon;
    }

    @Override
    protected void onPostExecute(List<BitmapDrawable> result) {
        super.onPostExecute(result);
        // After stop() the listener is never called, even if every download finished.
        if (isAlive) {
            air.getADIconResult(result, flag);
        }
    }

    public void stop(){
        isAlive = false;
    }

    public interface ADIconResult {
        public void getADIconResult(List<BitmapDrawable> map, String flag);
    }
}
