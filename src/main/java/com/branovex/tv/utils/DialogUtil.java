/*
 * Builds and shows the app's dialogs: progress dialogs, one- and two-button alert dialogs, and
 * custom-layout dialogs whose button set is chosen by a type code. It also provides an exit dialog
 * that ends the process, a storage-full prompt and a retry prompt for pay codes, plus helpers that
 * turn fixed texts into grey HTML-styled Spanned text. Two static fields carry state between
 * calls. exitDialog holds the dialog last shown by showCHDialog so that disExitDialog can close it
 * later. A second field holds the dialog last shown by showUserDialog, and that dialog's button
 * and key listeners read the field when they fire. Clicks are passed back through the
 * DialogListener and DialogOnclick callbacks.
 */
package com.branovex.tv.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.services.DownloadOperateHelper;
import com.branovex.tv.task.RequestCodeTask;
import com.branovex.tv.task.RequestSmsCodeTask;

public class DialogUtil {
    /** 动态添加View 两个选项的对话框 **/
    public static int TWOBUTTON = 100;
    /** 动态添加View 一个选项的对话框 **/
    public static final int ONEBUTTON = 101;
    /** 动态添加View 没有选项的对话框 **/
    public static final int NOEBUTTON = 102;

    /**
     * Set by each showCHDialog call, replacing any earlier reference; disExitDialog closes
     * whichever dialog it points to.
     */
    private static MyDialog exitDialog;

    public static int DIALOG_TYPE;

    /**
     * Button-set codes for showUserDialog: TWOTYPE shows sure and cancel, ONETYPE only the back
     * button; they are separate from the 100 to 102 codes that showCHDialog takes.
     */
    public class DialogType {
        public final static int ONETYPE = 1;
        public final static int TWOTYPE = 2;
    }

    /**
     * <b>获取对话栏</b>
     * 
     * @param context
     * @return
     */
    public static ProgressDialog getProgressDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        // Not cancelable, so the back key does not close it; the caller must dismiss it, for
        // example through dismissDialog.
        dialog.setCancelable(false);
        dialog.setMessage(message);
        return dialog;
    }

    /**
     * 
     * <b>获取对话栏</b><br>
     * 
     * @return ProgressDialog
     */
    public static ProgressDialog getProgressDialog(Context context) {
        return DialogUtil.getProgressDialog(context, context.getResources().getString(R.string.egame_menu_sjdqz));
    }

    /**
     * <b>显示对话框</b><br>
     * 
     * @param context
     * @param content
     *            <p>
     * @return void
     */
    public static void showDialog(Context context, String content, DialogInterface.OnClickListener listener) {
        // Not cancelable, so only the single button, which runs listener, closes it; an
        // AlertDialog button dismisses the dialog after its listener runs, even when listener is
        // null.
        new AlertDialog.Builder(context).setCancelable(false).setTitle(R.string.egame_menu_tip).setMessage(content)
                .setNegativeButton(R.string.egame_menu_qd, listener).show();
    }

    public static void showOfflineDialog(Context context, String content, DialogInterface.OnClickListener listener1,
            DialogInterface.OnClickListener listener2) {
        // Not cancelable: the positive button runs listener1 and the negative button runs
        // listener2, and either one closes the dialog.
        new AlertDialog.Builder(context).setCancelable(false).setTitle(R.string.egame_menu_tip).setMessage(content)
                .setPositiveButton("离线模式", listener1).setNegativeButton(R.string.egame_menu_exit, listener2).show();
    }

    public static void showOfflineDialog2(Context context, String content, DialogInterface.OnClickListener listener1,
            DialogInterface.OnClickListener listener2) {
        // Unlike showOfflineDialog, this one is cancelable, so the back key closes it without
        // calling either listener.
        new AlertDialog.Builder(context).setCancelable(true).setTitle(R.string.egame_menu_tip).setMessage(content)
                .setPositiveButton("离线模式", listener1).setNegativeButton("退出", listener2).show();
    }

    /**
     * <b>动态添加View的对话框</b>
     * 
     * @param context
     * @param view
     * @param title
     * @param sureContent
     * @param cancelContent
     */
    public static void showCHDialog(final Activity context, View view, String title, String sureContent,
            String cancelContent, int dialogType, final DialogListener dialogListener) {

        View view_exit = LayoutInflater.from(context).inflate(R.layout.tv_dialog_exit, null);
        TextView mTVTitle = (TextView) view_exit.findViewById(R.id.tv_ch_dialog_title);
        LinearLayout mLinearContent = (LinearLayout) view_exit.findViewById(R.id.ll_ch_dialog_content);
        // The passed view is added into the layout's content area, so it must not already have a
        // parent, or addView throws.
        mLinearContent.addView(view);
        mTVTitle.setText(title);
         Button mBtnSure = (Button) view_exit.findViewById(R.id.exit_sure);
         Button mBtnCancel = (Button) view_exit.findViewById(R.id.exit_cancel);
        mBtnSure.setText(sureContent);
        mBtnCancel.setText(cancelContent);
         Button mButtonBack = (Button) view_exit.findViewById(R.id.egame_back);
        // dialogType picks which buttons show: NOEBUTTON hides all three, ONEBUTTON shows only
        // back, and TWOBUTTON shows sure and cancel and hides back; any other value leaves the
        // visibility set by the layout.
        if (dialogType == NOEBUTTON) {
            mBtnSure.setVisibility(View.GONE);
            mBtnCancel.setVisibility(View.GONE);
            mButtonBack.setVisibility(View.GONE);
        }
        if (dialogType == ONEBUTTON) {
            mBtnSure.setVisibility(View.GONE);
            mBtnCancel.setVisibility(View.GONE);
            mButtonBack.setVisibility(View.VISIBLE);
        }

        if (dialogType == TWOBUTTON) {
            mBtnSure.setVisibility(View.VISIBLE);
            mBtnCancel.setVisibility(View.VISIBLE);
            mButtonBack.setVisibility(View.GONE);

        }

        // Stored in the static field so disExitDialog can close it later; a new call replaces the
        // reference to any earlier dialog.
        exitDialog = new MyDialog(context, R.style.changhong_dialog);
        exitDialog.setContentView(view_exit);

        exitDialog.show();
        Window window = exitDialog.getWindow();
        // Size and centring are applied to the dialog's window once it has been shown, so the
        // dialog wraps its content rather than filling the screen.
        window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        // Sure and cancel only forward to LeftClickListener and RightClickListener without closing
        // the dialog, so the caller must close it, for example with disExitDialog; dialogListener
        // must be non-null whenever these buttons are visible.
        mBtnSure.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogListener.LeftClickListener();

            }
        });
        mBtnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogListener.RightClickListener();
            }
        });

        // The back button closes the dialog itself and then calls disActivity, but only if a
        // listener was given.
        mButtonBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                if (dialogListener != null) {
                    dialogListener.disActivity();
                }

            }
        });

    }

    /**
     * Does nothing if showCHDialog has never been called; otherwise it dismisses the last dialog
     * that showCHDialog showed.
     */
    public static void disExitDialog() {
        if (exitDialog != null) {
            exitDialog.dismiss();

        }
    }

    /**
     * 退出对话框
     * 
     * @param context
     */
    public static void showExitDialog(final Activity context) {
        // Reuses the tv_dialog_exit layout without setting its title or content, and wires only
        // the sure and cancel buttons.
        View view_exit = LayoutInflater.from(context).inflate(R.layout.tv_dialog_exit, null);

        Button btn_sure = (Button) view_exit.findViewById(R.id.exit_sure);
        Button btn_cancel = (Button) view_exit.findViewById(R.id.exit_cancel);
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view_exit);

        dialog.show();
        Window window = dialog.getWindow();
        window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        btn_sure.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirming tears down in order: close the dialog, hand the downloads to
                // DownloadOperateHelper with code 1030, finish the activity, then kill the app's
                // own process; any exception from killProcess is logged.
                dialog.dismiss();
                DownloadOperateHelper.dealDownloadingGame(context, 1030);
                context.finish();

                try {
                    android.os.Process.killProcess(android.os.Process.myPid());
                } catch (Exception e) {
                    L.e(e);
                }

            }
        });

        btn_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

    }

    public static void showUserDialog(final Activity contexts, String title, Spanned content,
            final DialogOnclick dialogOnclick, int dialogType, String sureText, String cancleText, String backText) {
        View layout = LayoutInflater.from(contexts).inflate(R.layout.egame_alipay_confirm, null);
        // Kept in a static field because the click and key listeners below read it when they fire,
        // so they act on the dialog this call showed only while no later call has replaced the
        // field.
        yeepayDialog = new Dialog(contexts, R.style.changhong_dialog);
        yeepayDialog.show();
        // The layout is set on the window after show(), replacing the window's content.
        yeepayDialog.getWindow().setContentView(layout);
         TextView tv = (TextView) layout.findViewById(R.id.egame_dialog_title);
        tv.setText(title);
        TextView mTvContent = (TextView) layout.findViewById(R.id.egame_tv_dialog_content);
        mTvContent.setText(content);
         Button btn_sure = (Button) layout.findViewById(R.id.dialog_sure);
         Button btn_cancel = (Button) layout.findViewById(R.id.dialog_cancel);
         Button btn_back = (Button) layout.findViewById(R.id.egame_back);
        // Each button label is replaced only when the given text is non-empty; null or "" keeps
        // the layout's own label.
        if (!TextUtils.isEmpty(sureText)) {
            btn_sure.setText(sureText + "");
        }
        if (!TextUtils.isEmpty(cancleText)) {
            btn_cancel.setText(cancleText + "");
        }
        if (!TextUtils.isEmpty(backText)) {
            btn_back.setText(backText + "");
        }

        // TWOTYPE shows sure and cancel, and ONETYPE shows only the back button; any other value
        // keeps the layout's visibility.
        if (dialogType == DialogType.TWOTYPE) {
            btn_sure.setVisibility(View.VISIBLE);
            btn_cancel.setVisibility(View.VISIBLE);
            btn_back.setVisibility(View.GONE);
        } else if (dialogType == DialogType.ONETYPE) {
            btn_sure.setVisibility(View.GONE);
            btn_cancel.setVisibility(View.GONE);
            btn_back.setVisibility(View.VISIBLE);

        }
        // Focus starts on the sure button, so key navigation begins there.
        btn_sure.requestFocus();
        btn_sure.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                yeepayDialog.dismiss();
                if (dialogOnclick != null) {
                    dialogOnclick.sureOnlick();
                }
            }
        });
        btn_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                yeepayDialog.dismiss();
                if (dialogOnclick != null) {
                    dialogOnclick.cancelOnclick();
                }
            }
        });

        // The back button reports the same sureOnlick as the sure button, not cancelOnclick.
        btn_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                yeepayDialog.dismiss();
                if (dialogOnclick != null) {
                    dialogOnclick.sureOnlick();
                }
            }
        });

        yeepayDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key-up of the back key acts here, closing the dialog and reporting
                // cancelOnclick; returning false lets the dialog's own key handling still run.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    yeepayDialog.dismiss();
                    if (dialogOnclick != null) {
                        dialogOnclick.cancelOnclick();
                    }
                    return false;
                }
                return false;
            }
        });
    }

    private static Dialog yeepayDialog;
    private static Dialog twiceConfirmDialog;

    /**
     * Builds grey rich text for recovering a password by email: two fixed lines, then a blank
     * line, then the given email in larger type, then a closing site line.
     */
    public static Spanned getEmailFindPwd(String email) {
        StringBuilder text = new StringBuilder();
        text.append("<font color =#505050><big>绑定邮箱：" + email + "</big></font><br>");

        return Html.fromHtml("<font color =#505050>您可以访问乐玩官方网站，使用当前账号</font>"
                + "<br><font color =#505050>绑定的邮箱找回密码." + "</font><br><br>" + text + "<font color =#505050><big>乐玩网站：www.lewan.example<big>");
    }

    /**
     * Wraps strText in a grey font tag and parses the result as HTML, so markup inside strText,
     * such as <br>, is rendered as well.
     */
    public static Spanned getCommonText(String strText) {

        StringBuilder text = new StringBuilder();
        text.append("<font color =#505050>").append(strText).append("</font>");

        return Html.fromHtml("" + text);
    }

    /**
     * Two grey lines joined by <br>: the notice, then the indented question.
     */
    public static Spanned getExchangeLogin() {
        StringBuilder text = new StringBuilder();

        text.append("<font color =#505050>该账号已经在其他的设备登陆，</font><br>");
        // &nbsp; is used because Html.fromHtml collapses ordinary leading spaces.
        text.append("<font color =#505050>&nbsp;&nbsp;&nbsp;&nbsp;是否替换为当前设备登陆？</font>");
        return Html.fromHtml(text.toString());
    }

    /**
     * Same pattern: an indented grey first line, a <br>, then a second grey line.
     */
    public static Spanned getBindTelPhone() {
        StringBuilder text = new StringBuilder();

        text.append("<font color =#505050>&nbsp;&nbsp;&nbsp;&nbsp;为了您的账号安全，请先绑定手机！</font><br>");
        text.append("<font color =#505050>绑定以后可以直接使用手机号进行登录哦~</font>");
        return Html.fromHtml(text.toString());
    }

    /**
     * 存储空间不足时提示，并可跳转到应用程序管理界面
     */

    public static void showAllAppList(final Context context) {
        // Cancel just closes the prompt; the positive button opens the system's
        // manage-all-applications settings screen.
        new AlertDialog.Builder(context)
                .setTitle("没有存储空间")
                .setMessage("内存不足，请释放一些存储空间再重试。")
                .setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setPositiveButton("管理应用程序", new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // If starting the settings screen throws, for example when no activity
                            // handles this intent action, a toast is shown instead.
                            Intent intent = new Intent("android.settings.MANAGE_ALL_APPLICATIONS_SETTINGS");
                            context.startActivity(intent);
                        } catch (Exception e) {
                            ToastUtil.show(context, "对不起，无法进入应用程序管理界面");
                        }
                    }
                }).create().show();
    }

    /**
     * Callbacks for showCHDialog: LeftClickListener for sure, RightClickListener for cancel, and
     * disActivity after the back button has closed the dialog.
     */
    public interface DialogListener {
        public void LeftClickListener();

        public void RightClickListener();

        public void disActivity();
    }

    /**
     * Callbacks for showUserDialog: sureOnlick for the sure and back buttons, cancelOnclick for
     * cancel and the back key; disActivity is not called in this class.
     */
    public interface DialogOnclick {
        public void sureOnlick();

        public void cancelOnclick();

        public void disActivity();
    }

    /**
     * Null or hidden dialogs are skipped; any exception from dismiss is logged rather than thrown.
     */
    public static void dismissDialog(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            L.e(e);
        }
    }

    /**
     * Shows or updates a progress dialog. A hidden one gets msg, if non-empty, and is shown; a
     * showing one only has its message replaced. An empty msg keeps the current message, and a
     * null dialog is ignored.
     */
    public static void showDialog(ProgressDialog dialog, String msg) {
        try {
            if (dialog != null) {
                if (!dialog.isShowing()) {
                    if (!TextUtils.isEmpty(msg)) {
                        dialog.setMessage(msg);
                    }
                    dialog.show();
                } else {// dialog 正在显示
                    if (!TextUtils.isEmpty(msg)) {// 如果当前有传dialog 显示提示用户时
                        dialog.setMessage(msg);
                    }
                }
            }
        } catch (Exception e) {
            L.e(e);
        }
    }

    /** The voice-pay code could not be had: retry asks for it again; give up closes the pay screen when a game asked. */
    public static void showCodeErrorDialog(final Context context, final RequestCodeTask.CodeResultListener listener,
            final boolean isgame) {
        // listener must be non-null; it is called only when retry is pressed.
        showCodeRetryDialog(context, new Runnable() {
            @Override
            public void run() {
                listener.requestCode();
            }
        }, isgame);
    }

    /** The SMS-pay code could not be had: retry asks for it again; give up closes the pay screen. */
    public static void showSmsCodeErrorDialog(final Context context,
            final RequestSmsCodeTask.SmsCodeResultListener listener) {
        showCodeRetryDialog(context, new Runnable() {
            @Override
            public void run() {
                listener.requestCode();
            }
        }, true);
    }

    /** A pay code could not be had: retry runs again; give up closes the pay screen when closeOnGiveUp. */
    private static void showCodeRetryDialog(final Context context, final Runnable retry, final boolean closeOnGiveUp) {
        new AlertDialog.Builder(context).setCancelable(false).setTitle(R.string.egame_menu_tip).setMessage("获取验证码失败，是否重试？")
                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        retry.run();
                    }
                }).setNegativeButton("放弃支付", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Giving up finishes the screen only when closeOnGiveUp is set and context
                        // is an Activity; otherwise the dialog just closes, since any AlertDialog
                        // button dismisses it.
                        if (closeOnGiveUp && context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                }).show();
    }

}
