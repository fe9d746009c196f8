/*
 * Runs once this activity is created, decides whether to show a boot welcome screen and starts it
 * if so. onCreate shows toasts, pauses, then runs CheckUpdateAndUaTask with this activity as its
 * listener. On success, checkUpdateAndUaSuccess requests the boot URL built from the terminal id
 * and reads the first returned item as a BootMemoBean into the shared bean field. isNeedStart then
 * checks that bean, the stored per-ad value and the stored login time, and if the result is true
 * BootWelcomeActivity is started with the bean's title, description, image URL and id as extras.
 */
package com.branovex.tv.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.branovex.tv.app.EgameApplication;
import com.branovex.tv.beans.BootMemoBean;
import com.branovex.tv.beans.UpdateInfoBean;
import com.branovex.tv.configs.Urls;
import com.branovex.tv.interfaces.IData;
import com.branovex.tv.interfaces.IResponse;
import com.branovex.tv.tasks.CheckUpdateAndUaTask;
import com.branovex.tv.tasks.HttpUtils;
import com.branovex.tv.tasks.tube.TubeTask;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.ToastUtil;
import com.branovex.tv.utils.common.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TestAnhui extends Activity implements CheckUpdateAndUaTask.UpdateAndUaListenter {
    private Context context;
    private EgameApplication egameApplication;
    /**
     * Assigned only inside the boot response callback and read by isNeedStart, so isNeedStart may
     * run only after that assignment has stored a non-null bean.
     */
    private BootMemoBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        L.d("OnBootReceiver", "OnBootReceiver excute");
        ToastUtil.showMyToast(context, "哎呦 开机咯！");
        egameApplication = (EgameApplication) context.getApplicationContext();
        ToastUtil.showMyToast(context, "terminalid" + PreferenceUtil.getTerminalId(context));

        try {
            // Pauses onCreate for 2000 ms before the update and UA check is started; an interrupt
            // only logs and continues.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            L.e(e);
        }
        new CheckUpdateAndUaTask(context, this).execute();

    }

    /**
     * Starts from true and clears it if any of three checks hits: an entry of the comma-separated
     * value stored for bootAdId equals todayStr, that value has two or more entries, or the stored
     * login time lies strictly between the bean's start and end times.
     */
    private boolean isNeedStart(Context context, String bootAdId, String todayStr) {
        boolean isOpen = true;
        String bootAdIdArrayStr = PreferenceUtil.getBootAdData(context, bootAdId);
        // An empty stored string splits into one empty entry, which neither equals an eight-digit
        // day nor reaches the two-entry limit.
        String[] bootAdIdArray = bootAdIdArrayStr.split(",");
        L.d("todaystr:" + todayStr);
        ToastUtil.showMyToast(context, "todayStr：" + todayStr);
        ToastUtil.showMyToast(context, "bootAdIdArrayStr：" + bootAdIdArrayStr);
        ToastUtil.showMyToast(context, "bootAdIdArrayStr：" + bootAdIdArrayStr);
        for (int i = 0; i < bootAdIdArray.length; i++) {
            if (todayStr.equals(bootAdIdArray[i])) {
                isOpen = false;
            }
        }

        if (bootAdIdArray.length >= 2) {
            isOpen = false;
        }

        Long loginTime = PreferenceUtil.getLoginTime(context);
        // Both bounds are exclusive: with start 100 and end 200, a login time of 150 blocks the
        // screen, while 100 or 200 do not.
        if (loginTime > bean.getStart_time() && loginTime < bean.getEnd_time()) {
            isOpen = false;
        }
        return isOpen;
    }

    @Override
    public void checkUpdateAndUaSuccess(UpdateInfoBean updateBean) {
        HttpUtils.getString(context, false, Urls.getBootUrl(context, PreferenceUtil.getTerminalId(context)), new TubeTask(context, new IResponse() {
            public void response(ArrayList<IData> resultList, int resultCode, Object... objects) throws Exception {
                // Only result code 0 is handled, and only the first item of the list is read.
                if (resultCode == 0) {
                    bean = (BootMemoBean) resultList.get(0);
                    if (bean != null) {
                        // The yyyyMMdd pattern gives an eight-digit day string, the same form
                        // isNeedStart compares against the stored entries.
                        SimpleDateFormat formate = new SimpleDateFormat("yyyyMMdd");
                        String todayStr = formate.format(new Date());
                        ToastUtil.showMyToast(context, "id" + bean.getId());
                        Boolean flag = isNeedStart(context, bean.getId() + "", todayStr);

                        if (flag) {
                            Intent ootStartIntent = new Intent(context, BootWelcomeActivity.class);
                            ootStartIntent.putExtra("title", bean.getTitle());
                            ootStartIntent.putExtra("description", bean.getDescription());
                            ootStartIntent.putExtra("imgUrl", bean.getImgurl());
                            ootStartIntent.putExtra("bootAdId", bean.getId());
                            ootStartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(ootStartIntent);
                        } else {
                            ToastUtil.showMyToast(context, "今天不需要打开：");
                        }
                    }
                }
            }

        }, 60, -1, false, ""));
    }

    @Override
    public void checkUpdateAndUaFailed() {
    }
}
