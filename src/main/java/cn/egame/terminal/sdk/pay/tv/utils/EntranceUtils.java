/*
 * Finds a channel identifier from up to three sources in order, loads a signed, encrypted fee
 * payload from assets, and reads the version code of one installed package. The channel lookup
 * returns on the first source that succeeds: a decrypted comment whose text starts with "0", the
 * trimmed first line of egame_channel.txt, or a non-zero EGAME_CHANNEL meta-data integer, with
 * "00000000" kept otherwise. The fee payload is returned only after its signature check passes.
 */
package cn.egame.terminal.sdk.pay.tv.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.text.TextUtils;
import android.util.Base64;

import cn.egame.terminal.sdk.pay.tv.res.RSACoder;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStreamReader;

public class EntranceUtils
{

    public static String getChannelId(Context context)
    {
        String channel = "";
        try
        {
            String comment = "";
            Logger.lazy("comment=" +comment);
            // When the string is non-empty, it is Base64-decoded and decrypted with the public
            // key, and the result is used only if its first character is "0".
            if (!TextUtils.isEmpty(comment))
            {
                String decrypted = new String(RSACoder.decryptByPublicKey(Base64.decode(comment, Base64.DEFAULT), RSACoder.publicKey));
                if (decrypted.substring(0, 1).equals("0"))
                {
                    String channelId = decrypted.substring(1);
                    return channelId;
                }
            }
        }
        catch (Exception e)
        {

            Logger.lazy("channelId read error:" + e.getMessage());
        }
        // Placeholder returned when the asset read fails and the meta-data gives 0 or cannot be
        // read.
        channel = "00000000";
        try
        {
            BufferedReader br = new BufferedReader(new InputStreamReader(context.getResources().getAssets().open("egame_channel.txt")));
            // The inner finally closes the reader even when readLine or trim throws, and it does
            // so before the outer catch runs the meta-data fallback. An empty file makes readLine
            // return null, so that case also falls back.
            try
            {
                String line = br.readLine();
                channel = line.trim();
            }
            finally
            {
                br.close();
            }
        }
        catch (Exception e)
        {
            try
            {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                if (appInfo != null && appInfo.metaData != null)
                {
                    // A missing or non-int key gives 0, which leaves the default channel in place.
                    int channelId = appInfo.metaData.getInt("EGAME_CHANNEL", 0);
                    if (channelId != 0)
                    {
                        channel = (String.valueOf(channelId));
                    }
                }
            }
            catch (Exception e1)
            {
            }
        }
        return channel;
    }

    public static byte[] readFromFileInByte(Context context)
    {
        DataInputStream in = null;
        byte[] b = null;
        try
        {
            in = new DataInputStream(context.getAssets().open("feeInfo.dat"));
            // Expected layout: a 4-byte length, the encrypted bytes, then a readUTF signature
            // string.
            int data_length = in.readInt();
            Logger.lazy("data_length=" +data_length);
            b = new byte[data_length];
            in.read(b);
            String sign = in.readUTF();
            Logger.lazy("sign=" +sign);
            in.close();
            byte[] realBuffer = RSACoder.decryptByPublicKey4Part(b, RSACoder.publicKey);
            // The signature covers the encrypted bytes, not the decrypted output, and a false
            // result replaces the decrypted buffer with null.
            boolean status = RSACoder.verify(b, RSACoder.publicKey, sign);
            
            Logger.lazy("status=" +status);
            if (!status)
            {
        
            	realBuffer=null;
            }
            return realBuffer;
        }
        catch (Exception e)
        {
        	 // Any read, decrypt or verify failure ends in a null return.
        	 Logger.lazy("read feeInfo exception");
             Logger.lazy(e.getMessage());
            
        }
        return null;
    }

    /**
     * Gives 0 if com.branovex.tv is not installed.
     */
    public static int getTvClientVersion(Context ctx) {
    	int versionCode = 0;
    	String packageName = "com.branovex.tv";
            try {
                    PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(packageName, 0);
                    if (packageInfo != null) {
                            versionCode = packageInfo.versionCode;
                    }
            } catch (NameNotFoundException e) {
            	// A missing package leaves versionCode at 0.
            	e.printStackTrace();
            }
            return versionCode;
    }
}
