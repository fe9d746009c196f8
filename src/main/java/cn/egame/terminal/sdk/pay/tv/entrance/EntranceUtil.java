/*
 * Static helpers for the pay entrance. They read the SDK version from the jar name in the app's
 * egame directory, choose a pay directory, run HTTP GETs, copy assets and streams, resolve the
 * channel id, and decode the encrypted feeInfo.dat asset. getSdkVersion uses findFileName to pick
 * the jar. loadFeeInfo appends package names to the PayConfig singleton and sets its isOut and
 * version. checkPackageName matches against that same list, so it only sees names that loadFeeInfo
 * or another writer has added. Instances also carry a bitmap, a size and a link to another
 * instance.
 */
package cn.egame.terminal.sdk.pay.tv.entrance;

import android.content.Context;
import cn.egame.terminal.sdk.pay.tv.crypto.CryptoUtil;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import cn.egame.terminal.sdk.pay.tv.utils.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

// 入口类的工具方法
public class EntranceUtil {

    /**
     * bitmap and size are set only by the constructor; next stays null unless a caller sets it,
     * which lets instances form a chain.
     */
    public Bitmap bitmap;
    public int size;
    public EntranceUtil next = null;

    public EntranceUtil(Bitmap bitmap, int size) {
        this.bitmap = bitmap;
        this.size = size;
    }

    /**
     * Looks in <files dir>/egame for the jar that findFileName picks with prefix EGAMETV and
     * suffix jar. Returns 0 when the directory or a match is missing, or when the name can't be
     * parsed.
     */
    public static int getSdkVersion(Context ctx) {
        File file = new File(ctx.getFilesDir().toString() + File.separator + "egame");
        String str = null;
        String TAG = "UpdateUtil";
        if (file.exists()) {
            str = findFileName(file.toString(), "EGAMETV", "jar");
            if (str != null) {
                // The characters from 8 up to the last dot are taken as the version. For example,
                // "EGAMETV_123.jar" yields "123" and so 123, "EGAMETV_1000.jar" 1000. A name without
                // a dot past them throws, and that is caught below, giving 0.
                try {
                    String sdkstr = str.substring(8, str.lastIndexOf('.'));
                    Logger.lazy(" sdkstring = " + str + " version = " + sdkstr);
                    return Integer.valueOf(sdkstr);
                } catch (Exception e) {
                    Logger.e(TAG, e.getLocalizedMessage());
                }
            }
        }
        return 0;
    }

    /**
     * Reads the first four bytes as a big-endian int, so {0,0,1,0} gives 256. Extra bytes are
     * ignored; fewer than four make readInt fail, which is logged and gives 0.
     */
    public static int bytesToInt(byte[] b) {

        int out = 0;
        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(b));
        try {
            out = dis.readInt();
        } catch (IOException e) {
            Logger.e("EntranceUtil", e.getMessage());
        }
        return out;

    }

    /**
     * Uses <external storage>/egame/pay when external storage reports mounted, else <data
     * directory>/pay; only the path is built and no directory is created.
     */
    public static String getPayDir() {
        String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        String innerDir = Environment.getDataDirectory().getAbsolutePath();
        String storageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(storageState)) {
            return sdDir + File.separator + "egame" + File.separator + "pay";
        } else {
            return innerDir + File.separator + "pay";
        }
    }

    /**
     * Returns null when the path is empty, isn't a directory, or holds no entry that
     * FileNameFilter accepts.
     */
    public static String findFileName(String filePath, String startWizth, String endWixth) {
        String name = null;
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.isDirectory() && file.exists()) {
                File[] subFiles = file.listFiles(new FileNameFilter(startWizth, endWixth));
                if ((subFiles != null) && (subFiles.length != 0)) {
                    // With both filters empty, the first entry listFiles returns is taken, in no
                    // defined order; otherwise the matches are sorted with FileNameComparator and
                    // the first after sorting wins.
                    if ((TextUtils.isEmpty(startWizth)) && (TextUtils.isEmpty(endWixth))) {
                        name = subFiles[0].getName();
                    } else {
                        List<File> fileList = Arrays.asList(subFiles);
                        Collections.sort(fileList, new FileNameComparator());
                        name = fileList.get(0).getName();
                    }
                }
            }
        }
        return name;
    }

    /**
     * Uses a new client per call with 15-second connection and socket timeouts. A 200 response
     * returns the body as a string; any other status drains the entity and returns null. Network
     * errors propagate as IOException.
     */
    public static String httpGet(String url, List<Header> headers, final int HTTP_TIMEOUT) throws IOException {
        HttpClient httpclient = new DefaultHttpClient();
        try {
            httpclient.getParams().setIntParameter("http.connection.timeout", 15000);
            httpclient.getParams().setIntParameter("http.socket.timeout", 15000);
            HttpGet httpget = new HttpGet(url);
            HttpResponse response = httpclient.execute(httpget);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == 200) {
                return EntityUtils.toString(response.getEntity());
            } else {
                if (response.getEntity() != null) {
                    response.getEntity().consumeContent();
                }
                return null;
            }
        } finally {
            // Shutting down the connection manager in finally releases the connection on every
            // path, including when execute throws.
            httpclient.getConnectionManager().shutdown();
        }
    }

    /**
     * Copies the named asset to <files dir>/egame/<asset>. FileOutputStream cannot open the target
     * unless that directory already exists, and such failures are only logged. A null argument
     * gives false.
     */
    public static boolean copyAssetToEgameDir(Context ctx, String asset) {
        boolean result = false;
        String TAG = "UpdateUtil";
        if ((asset != null) && (ctx != null)) {
            result = true;
            String localFile = ctx.getFilesDir().toString() + File.separator + "egame";
            try {
                copyStream(ctx.getAssets().open(asset), new FileOutputStream(localFile + File.separator + asset));
            } catch (Exception e) {
                Logger.e(TAG, e.getMessage());
            }
        }
        return result;
    }

    /**
     * Copies in 16 KB chunks until read returns -1, then flushes and closes. true means the whole
     * copy and the closes succeeded. Both non-null streams are closed on every path, so callers
     * must not reuse them.
     */
    public static boolean copyStream(InputStream is, OutputStream os) {
        boolean result = false;
        if ((is != null) && (os != null)) {
            try {
                byte[] buf = new byte[16384];
                int read;
                while ((read = is.read(buf)) != -1) {
                    os.write(buf, 0, read);
                }
                os.flush();
                os.close();
                is.close();
                result = true;
            } catch (Exception e) {
                Logger.e("EntranceUtil", e.getMessage());
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                }
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
        }

        return result;
    }

    /**
     * File(parent, child) joins the two parts; any exception while checking gives false.
     */
    public static boolean fileExists(String filePath, String fileName) {
        boolean result = false;
        try {
            File file = new File(filePath, fileName);
            result = file.exists();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Matches value against PayConfig's package names. An exact match wins first. With
     * checkSubName the value's last dot segment is also dropped, so "a.b.c" matches an entry
     * "a.b"; a value with no dot then makes substring throw.
     */
    public static boolean checkPackageName(String value, boolean checkSubName) {
        List<String> plists = PayConfig.getInstance().packageNames;
        boolean result = false;

        for (String p : plists) {
            Logger.lazy("checkPackageName p=" + p + ",packageName=" + value + ",isExpand=" + checkSubName);

            if (p.equals(value)) {
                result = true;
                return result;
            }
            if (checkSubName) {
                String pPackageName = value.substring(0, value.lastIndexOf("."));
                if (pPackageName.equals(p)) {
                    result = true;
                    return result;
                }
            }
        }

        return result;
    }

    /**
     * Resolves the channel id. The first line of the asset egame_channel.txt, trimmed, is tried
     * first. If reading it fails, the manifest metadata egame_channel_id is used, and a missing
     * key yields the text "null". With no metadata at all the result is an empty string; if that
     * lookup throws, the default "00000000" remains.
     */
    public static String getChannelId(Context ctx) {

        String channelId = null;
        String TAG = "EntranceUtil";
        try {

            String comment = new String("");
            Logger.lazy("comment=" + comment);

            if (!TextUtils.isEmpty(comment)) {
                byte[] out = Base64.decode(comment, Base64.DEFAULT);

                out = CryptoUtil.decrypt(out, CryptoUtil.KEY);
                String channel = new String(out);
                if (channel.substring(0, 1).equals("0")) {
                    return channel.substring(1);
                }
            }

        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }

        channelId = "00000000";
        BufferedReader br = null;
        try {

            br = new BufferedReader(new InputStreamReader(ctx.getResources().getAssets().open("egame_channel.txt")));
            channelId = br.readLine();
            channelId = channelId.trim();
            br.close();

        } catch (Exception e) {
            try {

                PackageManager pm = ctx.getPackageManager();
                ApplicationInfo info = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                if ((info != null) && (info.metaData != null)) {

                    channelId = String.valueOf(info.metaData.get("egame_channel_id"));

                    Logger.lazy(channelId);
                    // replace removes every occurrence, not only the prefix: "cid_1234" gives
                    // "1234", and "cid_12cid_3" gives "123".
                    if (channelId.startsWith("cid_")) {
                        Logger.lazy("replace");
                        channelId = channelId.replace("cid_", "");
                    }
                } else
                    channelId = "";
            } catch (Exception el) {
                Logger.e(TAG, e.getMessage());
            }
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }

        return channelId;

    }

    /**
     * Returns the versionCode of one fixed installed package, or 0 when that package is not
     * installed.
     */
    public static int getTvAppVersionCode(Context context) {
        int result = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.branovex.tv", 0);
            if (packageInfo != null) {
                result = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("EntranceUtil", e.getMessage());
        }
        return result;
    }

    public static byte[] loadFeeInfo(Context ctx) {
        DataInputStream is = null;
        String TAG = "EntranceUtil";
        try {
            DataInputStream assetIs = new DataInputStream(ctx.getAssets().open("feeInfo.dat"));

            // Asset layout: a 4-byte length, that many encrypted bytes, then a modified-UTF-8
            // checksum string.
            byte[] buffer = new byte[assetIs.readInt()];
            assetIs.read(buffer);
            String checksum = assetIs.readUTF();

            assetIs.close();

            byte[] data = CryptoUtil.decryptData(buffer, CryptoUtil.KEY);

            // the checksum is verified against the encrypted bytes
            boolean status = CryptoUtil.verify(buffer, CryptoUtil.KEY, checksum);

            Logger.lazy("status=" + status);

            // A failed checksum returns null before anything is written to PayConfig.
            if (!status)
                return null;

            is = new DataInputStream(new ByteArrayInputStream(data));

            Logger.lazy("start analyse feeInfo : ");

            // Decrypted layout starts with type, cpCode, cpName, appName, appId and the fee-point
            // count. These reads must keep this order, since each field is found only by position
            // after the ones before it.
            int type = is.readInt();
            String cpCode = is.readUTF();
            String cpName = is.readUTF();
            String appName = is.readUTF();
            int appId = is.readInt();
            int feeNumber = is.readInt();

            Logger.lazy("feeInfo= " + type + " " + cpCode + " " + cpName + " " + appName + " " + appId + " "
                    + feeNumber);

            // Each fee point is a long flag, an int amount, three strings and an int type; they
            // are read only to advance the stream and to log.
            for (int i = 0; i < feeNumber; i++) {
                long toolsFlag = is.readLong();
                int feeMoney = is.readInt();
                String toolsCode = is.readUTF();
                String toolsName = is.readUTF();
                String toolsAlias = is.readUTF();
                int toolsType = is.readInt();

                Logger.lazy("--------------------");
                Logger.lazy("No." + i);
                Logger.lazy("toolsFlag= " + toolsFlag);
                Logger.lazy("feeMoney= " + feeMoney);
                Logger.lazy("toolsName= " + toolsName);
                Logger.lazy("toolsCode= " + toolsCode);
                Logger.lazy("toolsAlias= " + toolsAlias);
                Logger.lazy("toolsType= " + toolsType);
            }

            int packNameSize = is.readInt();

            Logger.lazy("packName Size= " + packNameSize);

            for (int i = 0; i < packNameSize; i++) {
                String packName = is.readUTF();

                Logger.lazy("--------------------");
                Logger.lazy("packName = " + packName);
                // Names are appended, so every successful call adds them again. If a later read
                // fails, names already added remain while isOut and version stay unchanged.
                PayConfig.getInstance().packageNames.add(packName);
            }

            int isOut = is.readInt();
            int version = is.readInt();

            Logger.lazy("isOut = " + isOut);
            Logger.lazy("version = " + version);

            int channelIdSize = is.readInt();

            Logger.lazy("channelIdSize = " + channelIdSize);

            // Channel ids are consumed only to reach the fields after them; parse failures are
            // ignored and the values are discarded.
            for (int i = 0; i < channelIdSize; i++) {
                try {
                    Long.parseLong(is.readUTF());
                } catch (Exception e) {
                }
            }

            // isOut and version are stored only after every earlier read succeeded.
            PayConfig.getInstance().isOut = isOut;
            PayConfig.getInstance().version = version;

            // Returns the whole decrypted buffer, not the parsed fields.
            return data;
        } catch (Exception ex) {
            // Any read or crypto failure, including a missing asset, is logged and gives null.
            Logger.e(TAG, ex.getMessage());
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Logger.e(TAG, e.getMessage());
                }
            }
        }
    }
}
