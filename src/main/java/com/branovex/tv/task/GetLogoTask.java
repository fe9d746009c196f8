/*
 * Fetches the current logo advert and caches its image in the local database for the advert's date
 * range. doInBackground reads the first entry of ext.main.ref_adverts and checks whether the
 * database already holds an image for that begin and end time. Only if it does not, the task
 * downloads the bitmap, Base64-encodes it and inserts it. Nothing is reported back, because
 * onPostExecute ignores the result string.
 */
package com.branovex.tv.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.branovex.tv.configs.Urls;
import com.branovex.tv.services.DBService;
import com.branovex.tv.utils.common.HttpConnect;
import com.branovex.tv.utils.common.ImageUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetLogoTask extends AsyncTask<String, Integer, String> {

    Context context;

    String UA;

    public GetLogoTask(Context ctx, String UA) {
        this.context = ctx;
        this.UA = UA;
    }

    @Override
    protected String doInBackground(String... params) {

        String result = null;
        try {
            String url = Urls.getStartAd(context, UA, 4);

            String free_string = HttpConnect.getHttpString(url);
            JSONObject jsonAr_free = new JSONObject(free_string);
            int result_code = jsonAr_free.optInt("code");
            if (result_code == 0) {
                String ext_str = jsonAr_free.optString("ext");
                JSONObject obj_ext = new JSONObject(ext_str);
                String main_str = obj_ext.optString("main");
                JSONObject obj_main = new JSONObject(main_str);
                // getJSONArray throws if ref_adverts is missing, which lands in the outer catch
                // and yields "false". An empty array skips caching but still yields "true".
                JSONArray array = obj_main.getJSONArray("ref_adverts");

                if (array != null && array.length() > 0) {
                    JSONObject json = array.getJSONObject(0);
                    String imageUrl = json.optString("pic_path", "");
                    String beginTimeStr = json.optString("begin_time", "");
                    String endTimeStr = json.optString("end_time", "");

                    // Only the day part is parsed, so begin and end become midnight of those days
                    // in the default time zone. An empty or malformed value makes parse throw, and
                    // the whole task returns "false".
                    DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    long beginTime = (format.parse(beginTimeStr)).getTime();
                    long endTime = (format.parse(endTimeStr)).getTime();

                    DBService db = new DBService(context.getApplicationContext());
                    db.open();

                    // The database is opened only for this lookup and closed before the download,
                    // so it is not held open during network access.
                    boolean has = db.checkImage(beginTime, endTime);

                    db.close();

                    if (!has) {
                        // This inner catch keeps a failed download or encode from changing the
                        // result, which stays "true" because the server reply was valid.
                        try {
                            Bitmap bitmap = HttpConnect.getHttpBitmap(imageUrl);
                            if (bitmap != null) {

                                byte[] imagedata = ImageUtils.convertBitmapToBinaryArray(bitmap);
                                String image = ImageUtils.encodeBase64(imagedata);

                                if (!TextUtils.isEmpty(image)) {

                                    DBService mDb = new DBService(context.getApplicationContext());
                                    mDb.open();

                                    mDb.insertImage(beginTime, endTime, image);

                                    mDb.close();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }

                result = "true";
            } else {
                // A nonzero code returns the server's resultmsg, or an empty string if that key is
                // absent.
                result = jsonAr_free.optString("resultmsg", "");
            }

        } catch (Exception e1) {
            e1.printStackTrace();
            result = "false";
        }

        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

    }

}
