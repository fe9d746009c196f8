/*
 * Builds and shows the payment SDK's dialogs on a TV activity: a progress dialog, a plain alert, a
 * two-button payment confirmation, a waiting hint after an order is sent to an Alipay account, a
 * confirmation before abandoning payment, and two EasyBaby dialogs. Every custom dialog inflates a
 * layout found by name in the host app's package, fills a title, a content area and up to three
 * buttons, and reports clicks through DIalogOnclick. Two static fields keep the latest dialogs so
 * that later calls and key listeners can reach them. showAlipayHintDialog relies on
 * showTwiceConfirmDialog storing its dialog in twiceConfirmDialog.
 */
package cn.egame.terminal.sdk.pay.tv.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.egame.terminal.sdk.pay.tv.activity.easybaby.EasyBabyInputInfoActivity;

public class DialogUtil {
	/**
	 * Latest dialog from showAlipayConfirm, showAlipayHintDialog or the boolean overload of
	 * showEasyBabyDialog, and each of those overwrites it. Their listeners read this field when
	 * they fire, so they act on whatever dialog was stored last.
	 */
	static MyDialog yeepayDialog;
	/**
	 * Set by showTwiceConfirmDialog and reset to null by showAlipayHintDialog. The hint dialog's
	 * back-key handling uses it to choose between opening and closing the confirmation.
	 */
	static MyDialog twiceConfirmDialog;

	/**
	 * Button callbacks: sureOnlick for the confirm button, cancelOnclick for cancel (and for the
	 * back key where a dialog handles it), disActivity for the back button of the EasyBaby
	 * dialogs. Which ones fire, and whether the dialog is dismissed first, depends on the show
	 * method.
	 */
	public interface DIalogOnclick {
		void sureOnlick();
		void cancelOnclick();
		void disActivity();
	}

	/**
	 * Closes only the dialog held in yeepayDialog. The String overload of showEasyBabyDialog keeps
	 * its dialog in a local, so this call does not reach it.
	 */
	public static void disEasyBabyDialog(){
		if (yeepayDialog != null) {
			yeepayDialog.dismiss();
		}
	}
	/**
	 * Delegates with a default wait message.
	 */
	public static ProgressDialog getProgressDialog(Context c) {
		return getProgressDialog(c, "请稍后");
	}

	/**
	 * Made non-cancelable, so the back key and outside touches do not close it. The caller must
	 * show and dismiss it.
	 */
	public static ProgressDialog getProgressDialog(Context c, String s) {
		ProgressDialog pd = new ProgressDialog(c);
		pd.setCancelable(false);
		pd.setMessage(s);
		return pd;
	}

	/**
	 * Shows a two-button confirmation with contentView in the content area and the confirm button
	 * focused for remote navigation. Both buttons dismiss the dialog before calling back, but only
	 * when onclick is non-null. With a null callback they do nothing, and only the back key closes
	 * the dialog.
	 */
	public static void showAlipayConfirm(
			final Activity activity,
			String message,
			View contentView, final DIalogOnclick onclick,
			int buttonIdentifier, boolean back) {
		
		LayoutInflater layoutInflater = LayoutInflater.from(activity);
		// getIdentifier looks the layout up by name in the host app's package and returns 0 when
		// it is missing, which makes inflate throw. The ids below must likewise exist, or
		// findViewById returns null.
		View view = layoutInflater.inflate(activity.getResources().getIdentifier("egame_sdk_tv_alipay_confirm", "layout", activity.getPackageName()), null);
		
		yeepayDialog = new MyDialog(activity, activity.getResources().getIdentifier("dialog", "style", activity.getPackageName()));
		yeepayDialog.show();
		Window window = yeepayDialog.getWindow();
		// The layout goes in after show() and replaces the window's content view.
		window.setContentView(view);
		TextView textView = (TextView) view.findViewById(activity.getResources().getIdentifier("egame_dialog_title", "id", activity.getPackageName()));
		textView.setText("支付提示");
		LinearLayout layout = (LinearLayout) view.findViewById(activity.getResources().getIdentifier("egame_dialog_content", "id", activity.getPackageName()));
		// contentView must not already have a parent, or addView throws.
		layout.addView(contentView);
		Button dialog_sure = (Button) view.findViewById(activity.getResources().getIdentifier("dialog_sure", "id", activity.getPackageName()));
		Button dialog_cancel = (Button) view.findViewById(activity.getResources().getIdentifier("dialog_cancel", "id", activity.getPackageName()));
		Button dialog_back = (Button) view.findViewById(activity.getResources().getIdentifier("egame_back", "id", activity.getPackageName()));
		dialog_sure.setText("确定");
		dialog_cancel.setText("取消");
		dialog_back.setText("返回");
		dialog_sure.setVisibility(View.VISIBLE);// 默认显示两个按钮
		dialog_cancel.setVisibility(View.VISIBLE);
		dialog_back.setVisibility(View.GONE);

		dialog_sure.requestFocus();
		dialog_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != onclick) {
					yeepayDialog.dismiss();
					onclick.sureOnlick();
				}
			}
		});
		dialog_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != onclick) {
					yeepayDialog.dismiss();
					onclick.cancelOnclick();
				}
			}
		});
		yeepayDialog.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface arg0, int keyCode,
					KeyEvent event) {
				// Reacts only to the key release, so one press dismisses and calls cancelOnclick
				// once. Returning false lets the default handling run as well.
				if ((keyCode == KeyEvent.KEYCODE_BACK)
						&& event.getAction() == KeyEvent.ACTION_UP) {
					yeepayDialog.dismiss();
					if (null != onclick)
						onclick.cancelOnclick();
				}
				return false;
			}
		});
	}
	
	/**
	 * Shows the waiting hint after an order is sent to an Alipay account and guards the back key
	 * with a confirmation before the activity receives it. No buttons are wired here. Besides
	 * disEasyBabyDialog, only the back-key flow below closes it.
	 */
	public static void showAlipayHintDialog(final Activity activity,
			// 对话框标题
			String title,
			/** 价格 **/
			String price,
			//账号
			String account){
		
		LayoutInflater layoutInflater = LayoutInflater.from(activity);
		View view = layoutInflater.inflate(activity.getResources().getIdentifier("egame_sdk_tv_alipay_hint", "layout", activity.getPackageName()), null);
		

		// Cleared so that the first back press on this hint always builds a new confirmation
		// instead of toggling one left from an earlier hint.
		twiceConfirmDialog = null;
		
		Logger.d("paylog", "订单已经发送到支付宝帐号:" + account);
		// price is wrapped in HTML, so "6" renders as the white label followed by "6元" in orange.
		// Markup characters inside price or account are parsed by Html.fromHtml too.
		String wait_price =  "<font color=#ffffff>支付金额：</font><font color=#ff642e>" + price + "元" +  "</font>";
		String info_line = "<font color=#ffffff>· 订单已发至支付宝帐号:"+"</font>"+"<font color=#5dbd00>" + account + "</font>";
		TextView taobao_price_title = (TextView) view.findViewById(activity.getResources().getIdentifier("alipay_wait_price", "id", activity.getPackageName()));
		taobao_price_title.setText(Html.fromHtml(wait_price));
		TextView taobao_info_line = (TextView) view.findViewById(activity.getResources().getIdentifier("alipay_info_line", "id", activity.getPackageName()));
		taobao_info_line.setText(Html.fromHtml(info_line));
		TextView taobao_hint_title = (TextView) view.findViewById(activity.getResources().getIdentifier("egame_dialog_title", "id", activity.getPackageName()));
		taobao_hint_title.setText("确认退出");
		TextView taobao_info_line_2 = (TextView) view.findViewById(activity.getResources().getIdentifier("alipay_info_line_2", "id", activity.getPackageName()));
		taobao_info_line_2.setText("· 请在手机上打开[支付宝钱包]客户端，完成支付。");
		TextView taobao_info_line_3 = (TextView) view.findViewById(activity.getResources().getIdentifier("alipay_info_line_3", "id", activity.getPackageName()));
		taobao_info_line_3.setText("· 请在10分钟内完成支付。");
		TextView taobao_info_line_4 = (TextView) view.findViewById(activity.getResources().getIdentifier("alipay_info_line_4", "id", activity.getPackageName()));
		taobao_info_line_4.setText("支付成功后，在TV显示付费结果请勿离开当前页面。");
		yeepayDialog = new MyDialog(activity, activity.getResources().getIdentifier("dialog", "style", activity.getPackageName()));
		yeepayDialog.show();
		// addContentView adds the layout on top of the dialog's existing content instead of
		// replacing it, sized to wrap its content.
		yeepayDialog.addContentView(view,new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)); 
		TextView textView = (TextView) view.findViewById(activity.getResources().getIdentifier("egame_dialog_title", "id", activity.getPackageName()));
		// Overrides the fixed title set above, since both look up the same id.
		textView.setText(title);
		yeepayDialog.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface arg0, final int keyCode,
					final KeyEvent event) {
				Logger.d("paylog", "hint back key ");
				// Every back release is consumed by returning true. On the first press no
				// confirmation exists, so one opens. Later, a press closes the confirmation if it
				// is showing and opens a new one if not. Choosing to abandon dismisses the hint
				// and passes this same key code and event to activity.onKeyDown, so the activity
				// still handles the back press.
				if ((keyCode == KeyEvent.KEYCODE_BACK)
						&& event.getAction() == KeyEvent.ACTION_UP) {
					Logger.d("paylog", "hint back key in");
					if (twiceConfirmDialog == null) {
						Logger.d("paylog", "twiceConfirmDialog == null");
						showTwiceConfirmDialog(activity, new DIalogOnclick() {

							// Continue paying: showTwiceConfirmDialog has already dismissed the
							// confirmation, so nothing more is needed and the hint stays open.
							@Override
							public void sureOnlick() {

							}

							@Override
							public void disActivity() {

							}

							@Override
							public void cancelOnclick() {

								yeepayDialog.dismiss();
								activity.onKeyDown(keyCode, event);
							}
						});
					} else {
						if (twiceConfirmDialog.isShowing()) {
							twiceConfirmDialog.dismiss();
						} else {
							showTwiceConfirmDialog(activity, new DIalogOnclick() {
								@Override
								public void sureOnlick() {
								}

								@Override
								public void disActivity() {

								}

								@Override
								public void cancelOnclick() {
									yeepayDialog.dismiss();
									activity.onKeyDown(keyCode, event);
								}
							});
						}
					}
					return true;
				}
				return false;
			}
		});

	}

	/**
	 * Non-cancelable alert whose single button, set as the negative one, carries listener.
	 * AlertDialog closes the alert when that button is pressed.
	 */
	public static void showDialog(Context ctx, String s,
			DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(ctx).setCancelable(false).setTitle("提示")
				.setMessage(s).setNegativeButton("确定", listener).show();
	}

	/**
	 * Agreement variant, chosen over the other overload by passing a String lastpage, which
	 * becomes the back button's text. The dialog lives in a local, so sure and cancel leave it
	 * open for the callback to handle, and only the back button dismisses it here. No key listener
	 * is set.
	 */
	public static void showEasyBabyDialog(
			final Activity activity,
			String title,
			View contentView,
			final DIalogOnclick onclick,
			int buttonIdentifier, String lastpage) {
		
		LayoutInflater layoutInflater = LayoutInflater.from(activity);
		View view = layoutInflater.inflate(activity.getResources().getIdentifier("egame_sdk_tv_easybaby_agreement", "layout", activity.getPackageName()), null);
		
		final MyDialog myDialog = new MyDialog(activity, activity.getResources().getIdentifier("dialog", "style", activity.getPackageName()));
		myDialog.show();
		Window window = myDialog.getWindow();
		window.setContentView(view);
		TextView textView = (TextView) view.findViewById(activity.getResources().getIdentifier("egame_dialog_title", "id", activity.getPackageName()));
		textView.setText(title);
		LinearLayout layout = (LinearLayout) view.findViewById(activity.getResources().getIdentifier("egame_dialog_content", "id", activity.getPackageName()));
		layout.addView(contentView);
		Button dialog_sure = (Button) view.findViewById(activity.getResources().getIdentifier("dialog_sure", "id", activity.getPackageName()));
		Button dialog_cancel = (Button) view.findViewById(activity.getResources().getIdentifier("dialog_cancel", "id", activity.getPackageName()));
		Button dialog_back = (Button) view.findViewById(activity.getResources().getIdentifier("egame_back", "id", activity.getPackageName()));
		dialog_sure.setText("确定");
		dialog_cancel.setText("取消");
		dialog_back.setText("返回");
		dialog_back.setText(lastpage);
		dialog_back.requestFocus();
		// The three checks are independent. 102 hides every button, 101 leaves only the back
		// button, and TWOBUTTON shows sure and cancel. Any other value keeps the layout's own
		// visibility.
		if (buttonIdentifier == 102) {
			dialog_sure.setVisibility(View.GONE);
			dialog_cancel.setVisibility(View.GONE);
			dialog_back.setVisibility(View.GONE);
		}
		if (buttonIdentifier == 101) {
			dialog_sure.setVisibility(View.GONE);
			dialog_cancel.setVisibility(View.GONE);
			dialog_back.setVisibility(View.VISIBLE);
		}
		if (buttonIdentifier == EasyBabyInputInfoActivity.TWOBUTTON) {
			dialog_sure.setVisibility(View.VISIBLE);// 默认显示两个按钮
			dialog_cancel.setVisibility(View.VISIBLE);
			dialog_back.setVisibility(View.GONE);
		}

		dialog_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != onclick) {
					onclick.sureOnlick();

				}
			}
		});
		dialog_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != onclick) {
					onclick.cancelOnclick();
				}
			}
		});
		dialog_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				if (null != onclick)
					onclick.disActivity();
			}
		});
	}
	/**
	 * Pay variant, chosen by passing a boolean back. It is stored in yeepayDialog so
	 * disEasyBabyDialog can close it. Button visibility follows the same rules as the other
	 * overload: sure and cancel leave the dialog open, and back dismisses it and calls
	 * disActivity.
	 */
	public static void showEasyBabyDialog(
			final Activity activity,
			String message,
			View contentView, final DIalogOnclick onclick,
			int buttonIdentifier, final boolean back) {
		
		LayoutInflater layoutInflater = LayoutInflater.from(activity);
		View dialog_view = layoutInflater.inflate(activity.getResources().getIdentifier("egame_sdk_tv_easybaby_pay", "layout", activity.getPackageName()), null);
		yeepayDialog = new MyDialog(activity, activity.getResources().getIdentifier("dialog", "style", activity.getPackageName()));
		yeepayDialog.show();
		Window window = yeepayDialog.getWindow();
		window.setContentView(dialog_view);
		TextView dialog_title = (TextView) dialog_view.findViewById(activity.getResources().getIdentifier("egame_dialog_title", "id", activity.getPackageName()));
		dialog_title.setText(message);
		LinearLayout layout = (LinearLayout) dialog_view.findViewById(activity.getResources().getIdentifier("egame_dialog_content", "id", activity.getPackageName()));
		layout.addView(contentView);
		Button dialog_sure = (Button) dialog_view.findViewById(activity.getResources().getIdentifier("dialog_sure", "id", activity.getPackageName()));
		Button dialog_cancel = (Button) dialog_view.findViewById(activity.getResources().getIdentifier("dialog_cancel", "id", activity.getPackageName()));
		Button dialog_back = (Button) dialog_view.findViewById(activity.getResources().getIdentifier("egame_back", "id", activity.getPackageName()));
		dialog_sure.setText("确定");
		dialog_cancel.setText("取消");
		dialog_back.setText("返回");
		if (buttonIdentifier == 102) {
			// 不显示按钮
			dialog_sure.setVisibility(View.GONE);
			dialog_cancel.setVisibility(View.GONE);
			dialog_back.setVisibility(View.GONE);
		}
		if (buttonIdentifier == 101) {
			// 显示一个button
			dialog_sure.setVisibility(View.GONE);
			dialog_cancel.setVisibility(View.GONE);
			dialog_back.setVisibility(View.VISIBLE);
		}
		if (buttonIdentifier == EasyBabyInputInfoActivity.TWOBUTTON) {
			// 默认显示两个button
			dialog_sure.setVisibility(View.VISIBLE);// 默认显示两个按钮
			dialog_cancel.setVisibility(View.VISIBLE);
			dialog_back.setVisibility(View.GONE);
		}

		dialog_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != onclick) {
					onclick.sureOnlick();
				}
			}
		});
		dialog_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != onclick) {
					onclick.cancelOnclick();
				}
			}
		});
		dialog_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				yeepayDialog.dismiss();
				if (null != onclick)
					onclick.disActivity();
			}
		});
		yeepayDialog.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
				// With back false, the back key is not handled here. Unlike showAlipayConfirm, the
				// key action is not checked, so the dialog is dismissed and cancelOnclick is
				// called on the key-down event.
				if (back && (keyCode == KeyEvent.KEYCODE_BACK)) {
					yeepayDialog.dismiss();
					if (null != onclick)
						onclick.cancelOnclick();
				}
				return false;
			}
		});
		}

	/**
	 * Asks whether to abandon payment, reusing the confirm layout with a message view inflated
	 * into its content area. Sure means keep paying and cancel means abandon. Both dismiss through
	 * twiceConfirmDialog, again only when onclick is non-null.
	 */
	public static void showTwiceConfirmDialog(final Activity activity,
			final DIalogOnclick onclick) {
		Logger.d("paylog", "show TwiceConfirmDialog");
		LayoutInflater layoutInflater = LayoutInflater.from(activity);
		View view = layoutInflater.inflate(activity.getResources().getIdentifier("egame_sdk_tv_alipay_confirm", "layout", activity.getPackageName()), null);
		View createDlgView = layoutInflater.inflate(activity.getResources().getIdentifier("egame_sdk_tv_alipay_fast_sure", "layout", activity.getPackageName()), null);
		
		TextView alipay_fast_sure_title = (TextView) createDlgView.findViewById(activity.getResources().getIdentifier("alipay_fast_sure", "id", activity.getPackageName()));
		alipay_fast_sure_title.setText(Html.fromHtml("<font color=#ffffff>您确定放弃本次支付？</font>"));
		TextView alipay_fast_sure_id = (TextView) createDlgView.findViewById(activity.getResources().getIdentifier("alipay_fast_sure_id", "id", activity.getPackageName()));
		alipay_fast_sure_id.setText(Html.fromHtml("<font color=#bbbbbb>如您在手机上已支付 ，离开此页可能导致支付失败</font>"));
		// Stored before the buttons are wired, because their listeners and showAlipayHintDialog
		// read this field to dismiss or check the dialog.
		twiceConfirmDialog = new MyDialog(activity, activity.getResources().getIdentifier("dialog", "style", activity.getPackageName()));
		twiceConfirmDialog.show();
		Window window = twiceConfirmDialog.getWindow();
		window.setContentView(view);
		TextView textView = (TextView) view.findViewById(activity.getResources().getIdentifier("egame_dialog_title", "id", activity.getPackageName()));
		textView.setText("支付提示");
		LinearLayout layout = (LinearLayout) view.findViewById(activity.getResources().getIdentifier("egame_dialog_content", "id", activity.getPackageName()));
		layout.addView(createDlgView);
		Button dialog_sure = (Button) view.findViewById(activity.getResources().getIdentifier("dialog_sure", "id", activity.getPackageName()));
		dialog_sure.setText("不，继续支付");
		Button dialog_cancel = (Button) view.findViewById(activity.getResources().getIdentifier("dialog_cancel", "id", activity.getPackageName()));
		dialog_cancel.setText("放弃支付");
		Button dialog_back = (Button) view.findViewById(activity.getResources().getIdentifier("egame_back", "id", activity.getPackageName()));
		dialog_sure.setVisibility(View.VISIBLE);// 默认显示两个按钮
		dialog_cancel.setVisibility(View.VISIBLE);
		dialog_back.setVisibility(View.GONE);

		dialog_sure.requestFocus();
		dialog_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != onclick) {
					twiceConfirmDialog.dismiss();
					onclick.sureOnlick();
				}
			}
		});
		dialog_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != onclick) {
					twiceConfirmDialog.dismiss();
					onclick.cancelOnclick();
				}
			}
		});
	}
    
}
