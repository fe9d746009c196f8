/*
 * Resolves a channel identifier through a chain of fallbacks, reads and signature-checks an
 * encrypted asset payload, and reports the installed version code of one package. getChannelId
 * tries an RSA-encrypted comment string first, then the first line of the egame_channel.txt asset,
 * then the EGAME_CHANNEL integer in application meta-data, and otherwise returns the default set
 * before the asset read. readFromFileInByte and getChannelId catch any Exception and log it, so
 * they fall back or return null instead of throwing, while getTvClientVersion catches only a
 * missing package.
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

public class EntranceUtil
{
    private static final String TAG = "EntranceUtil";

    public static String getChannelId(Context context)
    {
        String channel = "";
        try
        {
            String comment = "";
            Logger.lazy("comment=" +comment);
            // This path applies only to a non-empty string; the decrypted text must start with the
            // flag character "0", and everything after it is returned as the channel.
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
            Logger.e(TAG, e.getMessage());
        }
        // This default is what callers get when neither the asset nor the meta-data supplies a
        // value.
        channel = "00000000";
        BufferedReader br = null;
        try
        {
            br = new BufferedReader(new InputStreamReader(context.getResources().getAssets().open("egame_channel.txt")));
            String line = br.readLine();
            // If the asset is empty, readLine returns null and trim throws, which moves control to
            // the meta-data fallback; a blank first line instead yields an empty channel.
            channel = line.trim();
            br.close();
        }
        catch (Exception e)
        {
            try
            {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                if (appInfo != null && appInfo.metaData != null)
                {
                    // getInt returns the 0 default when the key is missing or not an int, and 0
                    // counts as absent, so "00000000" stays.
                    int channelId = appInfo.metaData.getInt("EGAME_CHANNEL", 0);
                    if (channelId != 0)
                    {
                        channel = (String.valueOf(channelId));
                    }
                }
            }
            catch (Exception e1)
            {

                Logger.e(TAG, e.getMessage());
            }
        }
        finally
        {
            if (br != null)
            {
                try
                {
                    br.close();
                }
                catch (Exception e2)
                {
                }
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
            // The asset layout is a 4-byte big-endian length, then that many encrypted bytes, then
            // a modified-UTF-8 signature string, as read by DataInputStream's readInt and readUTF.
            int data_length = in.readInt();
            Logger.lazy("data_length=" +data_length);
            b = new byte[data_length];
            in.read(b);
            String sign = in.readUTF();
            Logger.lazy("sign=" +sign);
            in.close();
            // Decryption runs before verification, but the signature is checked against the
            // encrypted bytes b, and a failed check discards the decrypted result so the caller
            // gets null.
            byte[] realBuffer = RSACoder.decryptByPublicKey4Part(b, RSACoder.publicKey);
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
        	 Logger.e(TAG, e.getMessage());
            
        }
        return null;
    }

    /**
     * Returns the versionCode of package com.branovex.tv, or 0 when it is not installed.
     */
    public static int getTvClientVersion(Context ctx) {
    	int versionCode = 0;
    	String packageName = "com.branovex.tv";
            try {
                    // Only NameNotFoundException is caught, and in that case the 0 default is
                    // returned.
                    PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(packageName, 0);
                    if (packageInfo != null) {
                            versionCode = packageInfo.versionCode;
                    }
            } catch (NameNotFoundException e) {
            	Logger.e(TAG, e.getMessage());
            }
            return versionCode;
    }
}
