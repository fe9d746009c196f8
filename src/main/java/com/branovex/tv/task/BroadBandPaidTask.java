/*
 * Runs a broadband-account payment as an HTTP GET and tells a listener whether it succeeded, with
 * a user-facing message on failure. doInBackground reads the channel number from the "log"
 * preferences, the device id and the last UA. It signs device, game, tool and a fixed source value
 * with DES and then MD5, and passes everything as URL parameters. The string resultcode from the
 * response's ext object is kept in a field, so onPostExecute can pick a failure message after the
 * background step returns "true" or "false".
 */
package com.branovex.tv.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.branovex.tv.configs.Urls;
import com.branovex.tv.utils.common.HttpConnect;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.common.PreferenceUtil;
import com.branovex.tv.utils.common.SecretUtilTools;
import com.branovex.tv.utils.UUIDUtils;

import org.json.JSONObject;

/**
 * 宽带支付
 */
public class BroadBandPaidTask extends AsyncTask<String, Integer, String>{

    private String serialNo;
    private String transactionId;
    private Context context;
    private BroadBandPaidback broadBandback;
    /**
     * Written in the background step and read in onPostExecute; it stays null if the request or
     * parsing fails before assignment.
     */
    private String resultcode;
    private String userId;
    private String account_no;
    private String price;
    private String subscription_type;

    private String serialStr;
    private String toolId;
    private String gameId;
    private String cpCode;

    public BroadBandPaidTask(Context context , String serialStr, String toolId, String gameId, String userId, String cpCode,
                             String account_no, String price, String subscription_type,
                             BroadBandPaidback broadBandback){
        this.context = context;
        this.serialStr = serialStr;
        this.toolId = toolId;
        this.gameId = gameId;
        this.userId = userId;

        this.cpCode = cpCode;
        this.account_no = account_no;
        this.price = price;

        this.subscription_type = subscription_type;
        this.broadBandback = broadBandback;
    }

    @Override
    protected String doInBackground(String... arg0) {
        try {
            // With no stored "CHANNEL" entry, the default "00000000" is sent.
            SharedPreferences mSharedPreferences = context.getSharedPreferences("log", Context.MODE_PRIVATE);
            String channel_no = mSharedPreferences.getString("CHANNEL", "00000000");
            String equipCode = UUIDUtils.getGenerateOpenUDID(context);
            String fromer = "10000001";
            String clientUA = PreferenceUtil.getLastUa(context);
            // Unlike the form fields, userId, price and account_no are left out of the signed
            // string.
            String str = equipCode+gameId+toolId+fromer;  //加密字段
            L.d("--------加密字符串:"+str);
            String key = "YOUR_DES_KEY";
            String desStr= SecretUtilTools.encryptForDES(str,key);
            L.d("--------DES加密后的字符串:"+desStr);
            String md5Str = SecretUtilTools.encryptForMD5(desStr);
            L.d("--------MD5加密后字符串:"+md5Str);

            // The two empty strings fill positional parameters of the URL builder between cpCode
            // and account_no.
            String url = Urls.getBoardbandQueryURL(serialStr, userId, toolId, equipCode, gameId, fromer, clientUA, channel_no,
                    md5Str,cpCode,"","",account_no,price,subscription_type);
            String jsonStr = HttpConnect.getHttpString(url);
            JSONObject json = new JSONObject(jsonStr);
            JSONObject ext  = json.getJSONObject("ext");
            resultcode = ext.getString("resultcode");
            // The response code is compared as a string here, so a numeric 120 in the JSON would
            // not match unless getString converts it; org.json's getString does coerce numbers.
            if (resultcode.equals("120")){
                return "true";
            }

        } catch (Exception e) {
            e.printStackTrace();
            return "false";
        }
        return "false";
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // true+"" evaluates to "true", so this matches the success value from doInBackground, and
        // the success callback always receives "true".
        if ((true+"").equals(result)){
            broadBandback.BroadBandPaidSuccess(result);
        }else {
            String result_str = "对不起，付费失败，请稍后重试 ~";
            // These are separate ifs, not else-ifs, but the codes are distinct so at most one
            // replaces the default; a null resultcode after an exception keeps the default
            // message, since the constants are on the left of equals.
            if ("-121".equals(resultcode)||"-123".equals(resultcode)){
                result_str = "网络异常，请重试!";
            }if ("-122".equals(resultcode)){
                result_str = "您的宽带账号有误，请选择其他的支付方式，或者联系当地的电信!";
            }if ("-124".equals(resultcode)){
                result_str = "您已超出当月宽带消费限额，请选择其他支付方式完成支付!";
            }
            broadBandback.BroadBandPaidFaile(result_str);
        }
    }

    public interface BroadBandPaidback{
        public void BroadBandPaidSuccess(String result);
        public void BroadBandPaidFaile(String result);
    }
}
