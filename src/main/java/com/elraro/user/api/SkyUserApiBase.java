/*
 * Base class for user-service clients. It turns a command name into a SkyCmdURI addressed to the
 * user service. It then hands that URI, the data and the listener given at construction to
 * SkyApplication. execCmd returns the reply bytes, while sendCmd returns nothing. Both log an
 * error and send nothing when the URI cannot be built.
 */
package com.elraro.user.api;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.framework.skysdk.ipc.SkyApplication.SkyCmdConnectorListener;
import com.obbetia.framework.skysdk.ipc.SkyCmdURI;
import com.obbetia.framework.skysdk.ipc.SkyCmdURI.SkyCmdPathErrorException;
import com.elraro.user.data.ULog;

import java.net.URISyntaxException;

public class SkyUserApiBase
{
    public static final String TAG = "TCUserApi";

    /**
     * cmd is appended as-is with no encoding. For example, "login" gives a prefix ending in
     * "?cmd=login".
     */
    private static final String SKY_URI_PREFIX = "elraro://com.elraro.user/com.elraro.user.UserService?cmd=";

    /**
     * Passed unchanged on every command, including when it is null.
     */
    private SkyCmdConnectorListener listener = null;

    public SkyUserApiBase(SkyCmdConnectorListener l)
    {
        this.listener = l;
    }

    /**
     * Returns null when either exception is thrown, which is why both callers check for null
     * before sending.
     */
    private SkyCmdURI getUserUri(String cmd)
    {
        SkyCmdURI skyUri = null;
        try
        {
            skyUri = new SkyCmdURI(SKY_URI_PREFIX + cmd);
        }
        catch (URISyntaxException e)
        {
            ULog.e(TAG, "URISyntaxException = " + e.getMessage());
        }
        catch (SkyCmdPathErrorException e)
        {
            ULog.e(TAG, "SkyCmdPathErrorException = " + e.getMessage());
        }
        return skyUri;
    }

    /**
     * 执行用户相关的同步方式命令。
     * 
     * @param cmd
     * @param data
     * 
     * @return byte[]
     */
    protected byte[] execCmd(String cmd, byte[] data)
    {
        // Stays null when the URI is invalid; otherwise it is whatever execCommand returns.
        byte[] result = null;
        SkyCmdURI skyUri = getUserUri(cmd);
        if (skyUri != null)
        {
            result = SkyApplication.getApplication().execCommand(listener, skyUri, data);
        }
        else
        {
            ULog.e(TAG, "execCmd(), uri is null");
        }
        return result;
    }

    /**
     * 执行用户相关的异步命令。
     * 
     * @param cmd
     * @param data
     */
    protected void sendCmd(String cmd, byte[] data)
    {
        SkyCmdURI skyUri = getUserUri(cmd);
        if (skyUri != null)
        {
            SkyApplication.getApplication().sendCommand(listener, skyUri, data);
        }
        else
        {
            ULog.e(TAG, "sendCmd(), uri is null");
        }
    }
}
