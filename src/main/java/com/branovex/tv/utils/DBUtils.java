/*
 * Reads rows from the content provider at Const.CONTENT_URI and turns each into a
 * DownloadingListBean, newest first by descending _id. The two queries split rows by state and by
 * whether store_path ends in "play". The downloading list drops states 1141 and 1142 and any
 * state-1000 row whose path ends in "play". The install list takes state 1141 plus those
 * state-1000 "play" rows. Both log failures, return whatever beans were built (never null) and
 * close their own cursor.
 */
package com.branovex.tv.utils;

import android.content.Context;
import android.database.Cursor;

import com.branovex.tv.beans.DownloadingListBean;
import com.branovex.tv.configs.Const;

import java.util.ArrayList;
import java.util.List;

public class DBUtils {

    /**
     * 获取下载中的列表数据
     * 
     * @return
     */
    public static List<DownloadingListBean> getDownloadingData(Context context) {
        String alipay_sotre_paysuffix = "play";
        Cursor uricursor = null;
        List<DownloadingListBean> beans = new ArrayList<DownloadingListBean>();
        try {
            // In SQLite's one-based indexing, substr(store_path, length-3, length) yields the last
            // four characters; for "a.play" (length 6) it is substr(…, 3, 6) = "play".
            String selection = "state!='1000'   or    substr(store_path,length(store_path)-3,length(store_path))!='"
                    + alipay_sotre_paysuffix + "'";
            selection = "state!='1141' and state!='1142' and(" + selection + ")";
            uricursor = context.getContentResolver().query(Const.CONTENT_URI, null, selection, null,
                    "_id desc");
        } catch (Exception e) {
            L.e(e);
        }
        // A null cursor from a failed query and an empty result both log a debug message and give
        // an empty list.
        if (uricursor != null && uricursor.getCount() > 0) {
            uricursor.moveToFirst();
            while (true) {
                try {
                    DownloadingListBean bean = new DownloadingListBean(uricursor);
                    beans.add(bean);
                    boolean moveToNext = uricursor.moveToNext();
                    if (!moveToNext) {
                        break;
                    }
                } catch (Exception e) {
                    // A row that fails to convert stops the walk; beans built before it are still
                    // returned.
                    L.e(e);
                    break;
                }
            }
        } else {
            L.d("下载中的数据获取失败");
        }
        if (uricursor != null) {
            uricursor.close();
        }
        return beans;
    }

    public static ArrayList<DownloadingListBean> getInstallData(Context context) {
        ArrayList<DownloadingListBean> mInstallGameData = new ArrayList<DownloadingListBean>();
        Cursor cursor = null;
        try {
            int state_freeinstall = 1000;
            int state_downloaded = 1141;
            String alipay_sotre_paysuffix = "play";
            String freeinstallselection = "state='" + state_freeinstall + "' and   substr(store_path,length(store_path)-3,length(store_path))='"
                    + alipay_sotre_paysuffix + "'";
            String selection = "state=" + state_downloaded + " or  (" + freeinstallselection + ")";// 查询所有下载完成的列表
            cursor = context.getContentResolver().query(Const.CONTENT_URI, null, selection, null,
                    "_id desc");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    DownloadingListBean bean = new DownloadingListBean(cursor);
                    mInstallGameData.add(bean);
                    boolean moveToNext = cursor.moveToNext();
                    if (!moveToNext) {
                        break;
                    }
                } while (true);
            }
        } catch (Exception e) {
            // Any exception, from the query or from reading a row, is logged and the partly filled
            // list is returned; the cursor is still closed below.
            L.e(e);
        }
        if (cursor != null) {
            cursor.close();
        }
        return mInstallGameData;
    }

}
