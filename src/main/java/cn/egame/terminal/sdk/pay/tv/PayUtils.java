/*
 * Static helpers for the pay flow. They read device, channel and app identity, build request
 * parameters as query strings, name-value lists or maps, parse the binary fee-info blob, and do
 * MD5 hashing and DES encryption. Several builders read the same preferences: the "log" file for
 * CHANNEL and UA, the default preferences for userId, and OpenUDID for the device id. Changing one
 * of those keys or defaults therefore affects every builder. An instance also serves as a
 * ResultCallback that updates chargeType and hubeiLocked on the shared EgamePayViewCore, then
 * calls its checkPayStatus.
 */
package cn.egame.terminal.sdk.pay.tv;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import cn.egame.terminal.sdk.pay.tv.callback.ResultCallback;
import cn.egame.terminal.sdk.pay.tv.crypto.CryptoUtil;
import cn.egame.terminal.sdk.pay.tv.model.FeeInfo;
import cn.egame.terminal.sdk.pay.tv.model.FeePoint;
import cn.egame.terminal.sdk.pay.tv.storages.StroageManager;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;

import com.rt.BASE64Encoder;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PayUtils implements ResultCallback {
    private EgamePayViewCore viewCore;

    PayUtils(EgamePayViewCore core) {
        viewCore = core;
    }

    /**
     * If Build.VERSION.SDK cannot be parsed as an integer, the level stays 15, so callers always
     * get a number.
     */
    public static int getApiLevel() {
        int level = 15;
        try {
            level = Integer.parseInt(android.os.Build.VERSION.SDK);
        } catch (Exception e) {
        }
        cn.egame.terminal.net.utils.Logger.d("ApiLevel", "obtainApiLevel()=" + level);
        return level;
    }

    /**
     * Type 0 to 4 selects id, string, layout, dimen or drawable. Any other type leaves the type
     * argument null, so resName would have to carry its own type. getIdentifier returns 0 when
     * nothing matches.
     */
    public static int getResourceId(Context context, String resName, int type) {
        String ns = null;
        switch (type) {
            case 0:
                ns = "id";
                break;
            case 1:
                ns = "string";
                break;
            case 2:
                ns = "layout";
                break;
            case 3:
                ns = "dimen";
                break;
            case 4:
                ns = "drawable";
                break;
        }
        return context.getResources().getIdentifier(resName, ns, context.getPackageName());
    }

    /**
     * Reads a blob in DataInputStream order: big-endian ints and longs, and readUTF strings with a
     * two-byte length prefix. The order is header, then feePointSize fee point records, a name
     * list, sdkType and minVersion, then channel strings. The fields must appear in exactly this
     * order. Any read or parse failure is logged and the method returns null, so callers must
     * check for null.
     */
    public static FeeInfo parseFeeInfo(byte[] data) {
        FeeInfo feeInfo = null;
        DataInputStream disertFeeInfoStream = null;
        try {
            disertFeeInfoStream = new DataInputStream(new ByteArrayInputStream(data));
            Logger.lazy("start 解析");
            // The header is read in this order: int fee count, three strings, int unsubscribe
            // index, int fee point count.
            int feeCount = disertFeeInfoStream.readInt();
            String billingLogoUrl = disertFeeInfoStream.readUTF();
            String backgroundUrl = disertFeeInfoStream.readUTF();
            String defaultPayPointCode = disertFeeInfoStream.readUTF();
            int defaultUnSubscribePayPointIndex = disertFeeInfoStream.readInt();
            int feePointSize = disertFeeInfoStream.readInt();
            Logger.lazy("feeInfo= " + feeCount + " " + billingLogoUrl + " " + backgroundUrl + " " + defaultPayPointCode + " " + defaultUnSubscribePayPointIndex + " " + feePointSize);
            List<FeePoint> feePointList = new ArrayList<FeePoint>();
            for (int i = 0; i < feePointSize; i++) {
                Logger.lazy("--------------------");
                Logger.lazy("No." + i);
                // Each record holds a long flag, an int amount, name, code and alias strings, and
                // a trailing int. That last int is read only to keep the stream aligned and is
                // logged, not stored.
                long toolsFlag = disertFeeInfoStream.readLong();
                Logger.lazy("toolsFlag= " + toolsFlag);
                int feeMoney = disertFeeInfoStream.readInt();
                Logger.lazy("feeMoney= " + feeMoney);
                String toolsName = disertFeeInfoStream.readUTF();
                Logger.lazy("toolsName= " + toolsName);
                String toolsCode = disertFeeInfoStream.readUTF();
                Logger.lazy("toolsCode= " + toolsCode);
                String toolsAlias = disertFeeInfoStream.readUTF();
                Logger.lazy("toolsAlias= " + toolsAlias);
                Logger.lazy("toolsType= " + disertFeeInfoStream.readInt());
                // toolsCode must be a decimal long. Otherwise NumberFormatException aborts the
                // whole parse, and the method returns null.
                feePointList.add(new FeePoint(toolsFlag, feeMoney, Long.parseLong(toolsCode), toolsName, toolsAlias));
            }

            int length = disertFeeInfoStream.readInt();
            Logger.lazy("nameSize = " + length);
            List<String> nameList = new ArrayList<String>();
            for (int i = 0; i < length; i++) {
                String name = disertFeeInfoStream.readUTF();
                // Empty names still consume their entry but are not kept, so nameList can be
                // shorter than the count read.
                if (!TextUtils.isEmpty(name)) {
                    nameList.add(name);
                }
                Logger.lazy("-------------------------------------------");
                Logger.lazy(" name =" + name);
            }
            int sdkType = disertFeeInfoStream.readInt();
            int minVersion = disertFeeInfoStream.readInt();
            Logger.lazy(" " + sdkType + " v= " + minVersion);

            int channelSize = disertFeeInfoStream.readInt();
            Logger.lazy(" channel size =" + channelSize);
            long[] channels = new long[channelSize];
            for (int i = 0; i < channelSize; i++) {
                // A channel string that is not a decimal long is stored as 0 instead of failing
                // the parse.
                long channel = 0;
                try {
                    channel = Long.parseLong(disertFeeInfoStream.readUTF());
                } catch (Exception e) {
                }
                channels[i] = channel;
                Logger.lazy(" channel = " + channel);
            }

            // The first kept name is passed as the primary name. If every name was empty or the
            // count was 0, get(0) throws, the catch below logs it, and the method returns null.
            feeInfo = new FeeInfo(backgroundUrl, nameList.get(0), feeCount, billingLogoUrl, defaultPayPointCode, defaultUnSubscribePayPointIndex, feePointList, channels, nameList);
            feeInfo.sdkType = sdkType;
            feeInfo.minVersion = minVersion;
        } catch (Exception e) {
            Logger.lazy("read feeInfo exception");
            Logger.e("FileIoUtils", e.getMessage());
        } finally {
            // The stream is closed whether the parse succeeded or not.
            if (disertFeeInfoStream != null) {
                try {
                    disertFeeInfoStream.close();
                } catch (IOException e) {
                    Logger.e("FileIoUtils", e.getMessage());
                }
            }
        }
        return feeInfo;
    }

    /**
     * The arguments are concatenated as given, without URL encoding. The vc and client_id pair and
     * the shared device parameters from buildQueryString are appended after them.
     */
    public static String buildAlipayAuthStatusUrl(Context context, String userId, String equipCode, String fromer, String timestamp, String validateCode) {
        String url = "http://api.paysdk.example/api/v1/charge/tv/alipay/auth_pay/get_auth_status?user_id=" + userId +
                "&equip_code=" + equipCode +
                "&fromer=" + fromer +
                "&timestamp=" + timestamp +
                "&validate_code=" + validateCode + "&timestamp=" + timestamp +
                buildVersionParam(context) + buildQueryString(context);
        Logger.d("URLS", "alipayTv:" + url);
        return url;
    }

    /**
     * Returns null for null or empty input, or when MD5 is unavailable. Otherwise it returns 32
     * lowercase hex digits. getBytes uses the platform default charset, so non-ASCII input hashes
     * according to that charset.
     */
    public static String md5(String param) {
        if (param == null || param.length() == 0) {
            System.err.println("警告 ： 空字符串不可以作MD5加密 !");
            return null;
        }
        byte[] buf;
        String outStr = null;
        StringBuffer result = new StringBuffer();
        try {
            MessageDigest md5d = MessageDigest.getInstance("MD5");
            md5d.update(param.getBytes());
            buf = md5d.digest();
            for (int i = 0; i < buf.length; i++) {
                // Masking turns a signed byte into 0 to 255; for example -1 becomes 255 and then
                // "ff". Values below 16 get a leading zero, so 10 becomes "0a", keeping each byte
                // at two digits.
                int c = buf[i] & 0xff;
                if (c < 16) {
                    result.append("0" + Integer.toHexString(c));
                } else {
                    result.append(Integer.toHexString(c));
                }
            }
            outStr = result.toString();
        } catch (NoSuchAlgorithmException e) {
            System.err
                    .println("当请求特定的加密算法<MD5>而它在该环境中不可用时抛出此异常");
        }
        return outStr;
    }

    /**
     * Produces "key=value&" with both parts URL encoded by the default-charset encoder; for
     * example ("log_uid", "a b") gives "log_uid=a+b&". An empty value or the literal "null" gives
     * "key=&". Encoding errors are logged and yield an empty string.
     */
    public static String buildUrlParam(String key, String value) {
        String param = "";
        try {
            if (TextUtils.isEmpty(value) || "null".equals(value)) {
                param = URLEncoder.encode(key) + "=" + "&";
            } else if (value.equals("60001")) {
                param = URLEncoder.encode(key) + "=" + URLEncoder.encode(value);
            } else {
                param = URLEncoder.encode(key) + "=" + URLEncoder.encode(value) + "&";
            }
        } catch (Exception e2) {
            cn.egame.terminal.net.utils.Logger.e("CommonUtil", e2.getMessage());
        }
        return param;
    }

    /**
     * Collects identity fields as strings. The defaults when a preference is missing are
     * terminal_id "1", empty user_id, brand_name "EGAME" and the fixed UA string. mac_addr is the
     * cached device id from getUdid, and sdk_core_version is fixed at 320.
     */
    public static HashMap buildParamMap(Context context) {
        HashMap paramMap = new HashMap();
        paramMap.put("terminal_id", PreferenceManager.getDefaultSharedPreferences(context).getString("sdk_terminal_id", "1"));
        paramMap.put("mac_addr", PayUtils.getUdid(context));
        paramMap.put("user_id", PreferenceManager.getDefaultSharedPreferences(context).getString("userId", ""));
        paramMap.put("channel_code", PayUtils.getChannelCode(context));
        paramMap.put("terminal_name", context.getSharedPreferences("log", Context.MODE_PRIVATE).getString("UA", "00000000-EGAME-smarttv-1280*720"));
        paramMap.put("brand_name", PreferenceManager.getDefaultSharedPreferences(context).getString("ENNAME", "EGAME"));
        paramMap.put("sdk_core_version", String.valueOf(320));
        return paramMap;
    }

    /**
     * DESKeySpec takes the first 8 bytes of key.getBytes() and throws InvalidKeyException if fewer
     * are available. getInstance("DES") leaves mode and padding to the provider default. The
     * message is encrypted as UTF-8 and returned as Base64 text.
     */
    public static String desEncrypt(String message, String key)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        SecureRandom sr = new SecureRandom();
        DESKeySpec dks = new DESKeySpec(key.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey securekey = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);

        byte[] encryMesage = cipher.doFinal(message.getBytes("UTF-8"));
        BASE64Encoder encoder = new BASE64Encoder();
        return encoder.encode(encryMesage);
    }

    /**
     * True only when the running app's own package name equals the fixed name below. A failed
     * lookup gives false.
     */
    public static boolean isEgameTvApp(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            if (pi.packageName.equals("com.branovex.tv")) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return false;
    }

    /**
     * Returns a channel id. After the first block, the first trimmed line of the asset
     * egame_channel.txt is tried. If that read throws, the egame_channel_id meta-data value is
     * used. A meta-data value starting with "cid_" has every "cid_" removed, so "cid_12345678"
     * becomes "12345678". With no meta-data the result is empty. "00000000" remains only if both
     * the asset and the meta-data lookups throw.
     */
    public static String getChannelCode(Context context) {
        String channelId = "00000000";
        try {
            String comment = "";
            cn.egame.terminal.net.utils.Logger.lazy("comment=" + comment);
            if (!TextUtils.isEmpty(comment)) {
                byte[] ss = Base64.decode(comment, Base64.DEFAULT);
                byte[] plainText = CryptoUtil.decrypt(ss, CryptoUtil.KEY);
                String value = new String(plainText);
                if (value.substring(0, 1).equals("0"))
                    return value.substring(1);
            }
        } catch (Exception e2) {
            cn.egame.terminal.net.utils.Logger.e("CommonUtil", e2.getMessage());
        }

        BufferedReader inputReader = null;
        try {
            inputReader = new BufferedReader(new InputStreamReader(context.getResources().getAssets().open("egame_channel.txt")));
            // For an empty file readLine returns null. trim then throws, so the meta-data fallback
            // runs.
            channelId = inputReader.readLine().trim();
        } catch (Exception e3) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo != null && appInfo.metaData != null) {
                    Object cid = appInfo.metaData.get("egame_channel_id");
                    // Meta-data may hold a number rather than a string, so String.valueOf is used.
                    // A missing key gives an empty string.
                    channelId = cid == null ? "" : String.valueOf(cid);
                    cn.egame.terminal.net.utils.Logger.lazy(channelId);
                    if (channelId.startsWith("cid_")) {
                        cn.egame.terminal.net.utils.Logger.lazy("replace");
                        channelId = channelId.replace("cid_", "");
                    }
                } else {
                    channelId = "";
                }
            } catch (Exception ex) {
                cn.egame.terminal.net.utils.Logger.e("CommonUtil", e3.getMessage());
            }
        } finally {
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException e) {
                    cn.egame.terminal.net.utils.Logger.e("CommonUtil", e.getMessage());
                }
            }
        }
        return channelId;
    }

    // Cached id, else the ethernet/wifi MAC, else ANDROID_ID, else a random 64-bit hex value.
    public static String getUdid(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("OpenUDID", Context.MODE_PRIVATE);
        String udid = sharedPreferences.getString("UDID", "");
        if (TextUtils.isEmpty(udid)) {
            udid = getEthMacAddress(context);
            if (TextUtils.isEmpty(udid)) {
                udid = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
                if (TextUtils.isEmpty(udid) || udid.length() < 15) {
                    SecureRandom random = new SecureRandom();
                    udid = new BigInteger(64, random).toString(16);
                }
            }
            // The value is persisted only when it was freshly derived. commit writes it
            // synchronously.
            sharedPreferences.edit().putString("UDID", udid).commit();
        }
        Logger.d("UUIDUtils mac address", udid);
        return udid;
    }

    /**
     * Reads eth0's address from sysfs. If that read throws, the Wi-Fi MAC is used instead. Colons
     * are removed, and a 12-character result gets an "eth" prefix, for example "00:11:22:33:44:55"
     * becomes "eth001122334455". The prefix is also added to a Wi-Fi MAC. An empty sysfs file
     * makes readLine return null, which is returned as is and treated as empty by getUdid.
     */
    public static String getEthMacAddress(Context context) {
        String mac = "";
        try {
            RandomAccessFile reader = new RandomAccessFile(new File("/sys/class/net/eth0/address"), "r");
            mac = reader.readLine();
            reader.close();
        } catch (Exception ex) {
            Logger.e("UUID", ex.getLocalizedMessage());
            mac = getWifiMacAddress(context);
        }
        if (!TextUtils.isEmpty(mac)) {
            mac = mac.replace(":", "");
            if (mac.length() == 12)
                mac = "eth" + mac;
        }
        return mac;
    }

    /**
     * Returns an empty string if getting the Wi-Fi service or its connection info throws. The
     * returned MAC itself may be null, which TextUtils.isEmpty in the callers treats as empty.
     */
    public static String getWifiMacAddress(Context context) {
        String mac = "";
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wi = wm.getConnectionInfo();
            mac = wi.getMacAddress();
        } catch (Exception e) {
            Logger.e("UUID", e.getLocalizedMessage());
        }

        return mac;
    }

    /**
     * A password-grant token request keyed by the device id, followed by the shared device
     * parameters. The log copy masks the client_secret value up to the next "&".
     */
    public static String buildAccessTokenUrl(Context context) {
        String url = "https://api.paysdk.example/oauth/access_token?grant_type=password&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&tv_mac=" + getUdid(context) + buildQueryString(context);
        Logger.d("getAccessTokenUrl", url.replaceAll("client_secret=[^&]*", "client_secret=***"));
        return url;
    }

    /**
     * versionCode falls back to 0 if the package lookup fails. The result starts with "&" so it
     * can follow an existing parameter.
     */
    public static String buildVersionParam(Context context) {
        int version = 0;
        try {
            String pkgName = context.getApplicationInfo().packageName;
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(pkgName, 0);
            version = pi.versionCode;
        } catch (Exception e) {
            Logger.e("URLS", e.getLocalizedMessage());
        }
        return "&vc=" + version + "&client_id=YOUR_CLIENT_ID";
    }

    /**
     * Holds the same fields in the same order as buildQueryString, but as unencoded name-value
     * pairs for building a request body.
     */
    public static List buildRequestParams(Context context) {
        String channelCode = context.getSharedPreferences("log", Context.MODE_PRIVATE).getString("CHANNEL", "00000000");
        String userId = PreferenceManager.getDefaultSharedPreferences(context).getString("userId", "");
        String equipCode = PayUtils.getUdid(context);
        String client_ua = context.getSharedPreferences("log", Context.MODE_PRIVATE).getString("UA", "00000000-EGAME-smarttv-1280*720");
        String model = android.os.Build.MODEL;
        String board = android.os.Build.BOARD;

        int version = 0;
        try {
            String pkgName = context.getApplicationInfo().packageName;
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(pkgName, 0);
            version = pi.versionCode;
        } catch (Exception e) {
            Logger.e("URLS", e.getLocalizedMessage());
        }
        String api_level = "" + PayUtils.getApiLevel();

        List<NameValuePair> parmas = new ArrayList<NameValuePair>();
        parmas.add(new BasicNameValuePair("user_id", userId));
        parmas.add(new BasicNameValuePair("equip_code", equipCode));
        parmas.add(new BasicNameValuePair("fromer", "10000001"));
        parmas.add(new BasicNameValuePair("client_ua", client_ua));
        parmas.add(new BasicNameValuePair("channel_code", channelCode));
        parmas.add(new BasicNameValuePair("board", board));
        parmas.add(new BasicNameValuePair("model", model));
        parmas.add(new BasicNameValuePair("version", String.valueOf(version)));
        parmas.add(new BasicNameValuePair("api_level", api_level));
        // The stored channel id is zero-padded to eight digits; for example 123 becomes
        // "00000123".
        String channelId = String.format("%08d", Integer.valueOf(StroageManager.ShareInstance().channelId));
        parmas.add(new BasicNameValuePair("channel_game", channelId));
        parmas.add(new BasicNameValuePair("sdk_version", String.valueOf(320)));
        return parmas;
    }

    /**
     * The result starts with "&" so it can be appended after an existing parameter. Only model is
     * URL-encoded here; the other values are inserted as read.
     */
    public static String buildQueryString(Context context) {
        String channelCode = context.getSharedPreferences("log", Context.MODE_PRIVATE).getString("CHANNEL", "00000000");
        String userId = PreferenceManager.getDefaultSharedPreferences(context).getString("userId", "");
        String equipCode = PayUtils.getUdid(context);
        String client_ua = context.getSharedPreferences("log", Context.MODE_PRIVATE).getString("UA", "00000000-EGAME-smarttv-1280*720");
        String model = android.os.Build.MODEL;
        String board = android.os.Build.BOARD;
        String channelId = String.format("%08d", Integer.valueOf(StroageManager.ShareInstance().channelId));
        int version = 0;
        try {
            String pkgName = context.getApplicationInfo().packageName;
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(pkgName, 0);
            version = pi.versionCode;
        } catch (Exception e) {
            Logger.e("URLS", e.getLocalizedMessage());
        }
        String api_level = "" + PayUtils.getApiLevel();
        return "&user_id=" + userId + "&equip_code=" + equipCode + "&fromer=10000001" + "&client_ua=" + client_ua + "&channel_code=" + channelCode + "&board=" + board + "&model=" + URLEncoder.encode(model) + "&version=" + version + "&api_level=" + api_level + "&channel_game=" + channelId + "&sdk_version=320";
    }

    /**
     * Builds the log query from buildUrlParam pairs. Every pair ends in "&" except the 60001
     * action code, so without that code the result ends with "&".
     */
    public static String buildLogParams(Context context) {
        StringBuffer logParams = new StringBuffer();
        String channelCode = context.getSharedPreferences("log", Context.MODE_PRIVATE).getString("CHANNEL", "00000000");
        String userId = PreferenceManager.getDefaultSharedPreferences(context).getString("userId", "");
        String equipCode = PayUtils.getUdid(context);
        String client_ua = context.getSharedPreferences("log", Context.MODE_PRIVATE).getString("UA", "00000000-EGAME-smarttv-1280*720");
        String model = android.os.Build.MODEL;
        String board = android.os.Build.BOARD;

        int version = 0;
        try {
            String pkgName = context.getApplicationInfo().packageName;
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(pkgName, 0);
            version = pi.versionCode;
        } catch (Exception e) {
            Logger.e("URLS", e.getLocalizedMessage());
        }
        int api_level = PayUtils.getApiLevel();

        logParams.append(PayUtils.buildUrlParam("log_uid", userId));
        logParams.append(PayUtils.buildUrlParam("log_mac", equipCode));
        logParams.append(PayUtils.buildUrlParam("fromer", "10000001"));
        logParams.append(PayUtils.buildUrlParam("log_device_code", client_ua));
        logParams.append(PayUtils.buildUrlParam("log_channel", channelCode));
        logParams.append(PayUtils.buildUrlParam("board", board));
        logParams.append(PayUtils.buildUrlParam("log_model", model));
        logParams.append(PayUtils.buildUrlParam("log_version_code", String.valueOf(version)));
        logParams.append(PayUtils.buildUrlParam("log_api_level", String.valueOf(api_level)));

        // passwordStatus defaults to 0 when unset. Only the value 2 adds log_action_code.
        int pwdOpt = PreferenceManager.getDefaultSharedPreferences(context).getInt("passwordStatus", 0);
        if (pwdOpt == 2) {
            logParams.append(PayUtils.buildUrlParam("log_action_code", "60001"));
        }
        return logParams.toString();
    }

    @Override
    public final void onResult(ArrayList v, int requestTag, Object... values) {
        if (requestTag == 0) {
            viewCore.chargeType = Integer.valueOf((String) values[0]);
            viewCore.hubeiLocked = false;
        } else {
            viewCore.hubeiLocked = true;
            String errorCode = (String) values[1];
            String errorMsg = (String) values[2];
            Logger.lazy(" erroCode = " + errorCode + " erroMsg = " + errorMsg);
        }
        viewCore.checkPayStatus();
    }
}
