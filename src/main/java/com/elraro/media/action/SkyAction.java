/*
 * Describes one action parsed from JSON and runs it: starting an activity, starting a service, or
 * sending a broadcast to a target package. execAction picks the path from dowhat. It builds an
 * Intent whose target is set by bywhat and byvalue, copies params in as string extras, and fires
 * it. Only the activity path checks that the package is installed at or above versioncode. When
 * that check fails, the exception field's value is parsed as another SkyAction and run
 * recursively. A dowhat that matches no constant does nothing.
 */
package com.elraro.media.action;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.obbetia.framework.skysdk.app.SkyAppInfo;
import com.obbetia.framework.skysdk.app.SkyAppService;
import com.obbetia.framework.skysdk.util.SkyJSONUtil;
import com.elraro.media.api.Log;

import java.util.Map;
import java.util.Set;

/**
 * 由Json解析得到的操作描述：启动Activity、Service，或发送Broadcast
 */
public class SkyAction
{
    public SkyAction()
    {
    }

    /* 待执行的操作类型 */
    public String dowhat;
    /* 目标包名 */
    public String packagename;
    /* 目标包要求的最低版本号 */
    public String versioncode;
    /* 访问路径：动作、组件、uri */
    public String bywhat;
    /* 操作值：动作值、组件名、uri值，或其他 */
    public String byvalue;
    /* 参数 */
    public Map params;
    /* 异常操作 */
    public EptAction exception;

    /**
     * 检查对应包名的应用是否存在且版本号符合最低要求
     */
    private static boolean checkPkgAndVer(Context context, String pkg, String ver)
    {
        boolean b = false;
        SkyAppInfo appInfo = SkyAppService.getSkyAppService(context).getAppInfo(pkg);
        // If ver is null or not a number, the parse fails and v stays 0, so only installation
        // matters. For example, ver "12" with installed versionCode 15 passes, and with 10 it
        // fails.
        int v = 0;
        try
        {
            v = Integer.parseInt(ver);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            v = 0;
        }
        // A null appInfo is treated as the package being absent.
        if ((appInfo != null) && (appInfo.versionCode >= v))
        {
            b = true;
        }
        return b;
    }

    /**
     * 处理解析后的SkyAction对象
     */
    public static void execAction(Context context, SkyAction skyAction)
    {
        Log.i("SkyAction", "action = " + SkyJSONUtil.getInstance().compile(skyAction));
        // Each comparison calls equals on the constant, so a null dowhat matches nothing and the
        // method returns without acting.
        if (SkyAction.DOWHAT_START_ACTIVITY.equals(skyAction.dowhat))
        {
            if (checkPkgAndVer(context, skyAction.packagename, skyAction.versioncode))
            {
                Intent intent = new Intent();
                intent.setPackage(skyAction.packagename);
                // An empty byvalue ignores bywhat and replaces the intent with the package's
                // launch intent, which drops the setPackage call above.
                if (TextUtils.isEmpty(skyAction.byvalue))
                {
                    intent = context.getPackageManager().getLaunchIntentForPackage(skyAction.packagename);
                    if (intent == null)
                    {
                        // With no launchable activity, the method returns without running the
                        // exception action.
                        return;
                    }
                }
                else if (SkyAction.BYWHAT_ACTION.equals(skyAction.bywhat))
                {
                    intent.setAction(skyAction.byvalue);
                }
                else if (SkyAction.BYWHAT_CLASS.equals(skyAction.bywhat))
                {
                    intent.setComponent(new ComponentName(skyAction.packagename, skyAction.byvalue));
                }
                else if (SkyAction.BYWHAT_URI.equals(skyAction.bywhat))
                {
                    intent.setData(Uri.parse(skyAction.byvalue));
                }
                else
                {
                    // An unrecognised bywhat with a non-empty byvalue starts nothing.
                    return;
                }
                // Every key and value is cast to String, so params is expected to map strings to
                // strings.
                if ((skyAction.params != null) && (skyAction.params.size() > 0))
                {
                    Set paramsKeySet = skyAction.params.keySet();
                    for (Object keyObj : paramsKeySet)
                    {
                        String key = (String) keyObj;
                        intent.putExtra(key, (String) skyAction.params.get(key));
                    }
                }
                // 非常重要，不设置出异常:
                // android.util.AndroidRuntimeException:
                // Calling startActivity() from outside of an Activity context
                // requires the FLAG_ACTIVITY_NEW_TASK flag.
                // Is this really what you want?
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            else
            {
                // 应用不存在或版本过低时，执行异常操作中描述的SkyAction
                if ((skyAction.exception != null) && (SkyAction.EPT_ONCLICK.equals(skyAction.exception.name))
                        && (skyAction.exception.value != null) && (!"".equals(skyAction.exception.value)))
                {
                    // The exception value must be the full JSON of a SkyAction. Running it goes
                    // back through execAction, so fallbacks can nest.
                    SkyAction eptAction = (SkyAction) SkyJSONUtil.getInstance().parse(skyAction.exception.value,
                            SkyAction.class);
                    if (eptAction != null)
                    {
                        execAction(context, eptAction);
                    }
                }
            }
        }
        else if (SkyAction.DOWHAT_START_SERVICE.equals(skyAction.dowhat))
        {
            // The service path has no version check, no launch-intent fallback for an empty
            // byvalue, and no exception action.
            Intent intent = new Intent();
            intent.setPackage(skyAction.packagename);

            if (SkyAction.BYWHAT_ACTION.equals(skyAction.bywhat))
            {
                intent.setAction(skyAction.byvalue);
            }
            else if (SkyAction.BYWHAT_CLASS.equals(skyAction.bywhat))
            {
                intent.setComponent(new ComponentName(skyAction.packagename, skyAction.byvalue));
            }
            else if (SkyAction.BYWHAT_URI.equals(skyAction.bywhat))
            {
                intent.setData(Uri.parse(skyAction.byvalue));
            }
            else
            {
                return;
            }
            if ((skyAction.params != null) && (skyAction.params.size() > 0))
            {
                Set paramsKeySet = skyAction.params.keySet();
                for (Object keyObj : paramsKeySet)
                {
                    String key = (String) keyObj;
                    intent.putExtra(key, (String) skyAction.params.get(key));
                }
            }
            context.startService(intent);

        }
        else if (SkyAction.DOWHAT_SEND_BROADCAST.equals(skyAction.dowhat))
        {
            // Only the action form of bywhat is applied here. Any other bywhat still sends a
            // broadcast carrying just the package and the extras.
            Intent intent = new Intent();
            intent.setPackage(skyAction.packagename);
            if (SkyAction.BYWHAT_ACTION.equals(skyAction.bywhat))
            {
                intent.setAction(skyAction.byvalue);
            }
            if ((skyAction.params != null) && (skyAction.params.size() > 0))
            {
                Set paramsKeySet = skyAction.params.keySet();
                for (Object keyObj : paramsKeySet)
                {
                    String key = (String) keyObj;
                    intent.putExtra(key, (String) skyAction.params.get(key));
                }
            }
            context.sendBroadcast(intent);
        }
    }

    /* 处理方式：启动Activity、Service，或发送Broadcast */
    public static final String DOWHAT_START_ACTIVITY = "startActivity";
    /**
     * Matching against dowhat is exact and case-sensitive.
     */
    public static final String DOWHAT_START_SERVICE = "startService";
    public static final String DOWHAT_SEND_BROADCAST = "sendBroadcast";

    /* 访问路径：组件、动作、Uri */
    public static final String BYWHAT_CLASS = "class";
    /**
     * Matching against bywhat is exact and case-sensitive.
     */
    public static final String BYWHAT_ACTION = "action";
    public static final String BYWHAT_URI = "uri";

    /* 异常操作名：onclick_exception */
    public static final String EPT_ONCLICK = "onclick_exception";

    /* 异常操作：value为另一个SkyAction的Json串 */
    public static class EptAction
    {
        /**
         * The fallback runs only when name equals EPT_ONCLICK and value is non-empty.
         */
        public String name;
        public String value;

        public EptAction()
        {
        }
    }
}
