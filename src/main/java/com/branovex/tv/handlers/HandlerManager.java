/*
 * Keeps a static registry from an integer channel key to the Handlers registered under it, and
 * fans each notification out to each non-null Handler on that channel. Receivers call
 * registerHandler and later unRegisterHandler with the same key and Handler. Senders call one of
 * the notify methods, which build a separate Message for each Handler. The int constants are the
 * shared codes used as channel keys and message codes. A channel whose list becomes empty is
 * dropped from the map, and notifying an unknown channel does nothing.
 */
package com.branovex.tv.handlers;

import android.os.Handler;
import android.os.Message;

import com.branovex.tv.utils.L;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 *         所有需要通知主线程更新UI的操作，都使用该类去通知
 * 
 */
public class HandlerManager extends Handler {
	private static final String TAG = "HandlerManager";
	public static final int HANDLER_DOWNLOAD_STATUS = 2;
	public static final int FREE_INSTALL_START_RESULT = 7001;
	public static final int HELP_LOGIN = 7002;
	public static final int HANDLER_SETPASSWORD_SUCCESS = 7003;

	public static final int HANDLER_COLLECT_STATUS = 3;
	public static final int HANDLER_GAME_MANAGER_NUM_CHANGE = 44;
	public static final int HANDLER_USER_LOGINSTATE_CHANGE = 11;

	public static final int HANDLER_GAME_UPDATE_MANAGER = 45;
	public static final int HANDLER_COLLECT_REFRESH = 46;

	public static final int HANDLER_WIFI_SHARE_SERVER = 40;

	public static final int HANDLER_INSTALLED_MANAGER = 1;
	public static final int HANDLER_CHANGE_QUICK_START = 50;
	public static final int HANDLET_DELETE_FILE = 49;
	public static final int HANDLER_CLOSE_LODING = 48;
	public static final int HANDLER_DOWNSIZE_CHANGE = 10;
	/** 收藏成功的标志 */
	public static final int HANDLER_WHAT_COLLECT_ADD = 30;
	/** 删除收藏的标志 */
	public static final int HANDLER_WHAT_COLLECT_DEL = 31;
	/** 是否含有快捷方式的广播 */
	public static final int HANDLET_SHOTCUT_STATUS = 43;
	public static final int HANDLER_GAME_MANAGER_NUM = 53;
	public static final int HANDLER_INSTALL_STATUS = 42;

	public static final int HANDLER_WIFI_SHARE_CLIENT = 41;
	public static final int HANDLER_BUY_REFRESH = 47;

	// 判断当前是否登陆
	public static final int HANDLER_LOGIN_STATUS = 52;
	public static final int HANDLER_USB_ON_OFF = 53;

	public static final int HANDLER_BUY_STATUS = 51;

	/**
	 * Static, so a registration lasts until its receiver unregisters. A Handler added twice
	 * appears twice in the list and gets each message twice.
	 */
	private static HashMap<Integer, ArrayList<Handler>> handlerMap = new HashMap<Integer, ArrayList<Handler>>();

	/**
	 * 注册handler到appHandler
	 * 
	 * @param appHandler
	 * @param handler
	 */
	public static void registerHandler(int appHandler, Handler handler) {
		// Reuses the channel's existing list when there is one; the put below then stores the same
		// list again and only matters for a new list.
		ArrayList<Handler> arrayHandler = handlerMap.get(appHandler);
		if (arrayHandler == null)
			arrayHandler = new ArrayList<Handler>();
		arrayHandler.add(handler);
		handlerMap.put(appHandler, arrayHandler);
	}

	/**
	 * 从appHandler中移除handler
	 * 
	 * @param appHandler
	 * @param handler
	 */
	public static void unRegisterHandler(int appHandler, Handler handler) {
		ArrayList<Handler> arrayHandler = handlerMap.get(appHandler);
		if (arrayHandler != null) {
			// ArrayList.remove(Object) drops only the first equal entry, so a Handler registered
			// twice stays once; an emptied list also removes its key.
			arrayHandler.remove(handler);
			if (arrayHandler.size() <= 0)
				handlerMap.remove(appHandler);
		}
	}

	/**
	 * 发送appHandler通知
	 * 
	 * @param appHandler
	 *            appHandler
	 * @param msg
	 */
	public static void notifyMessage(int appHandler, Message msg) {
		ArrayList<Handler> arrayHandler = handlerMap.get(appHandler);
		if (arrayHandler != null) {
			// sendMessage only enqueues, so handleMessage runs later on each Handler's looper
			// thread, not inside this loop.
			for (Handler handler : arrayHandler) {
				if (handler != null)
					try {
						// The caller's msg is never queued itself; each Handler gets a fresh
						// Message carrying what, arg1, arg2 and the same obj reference, since one
						// Message cannot sit in two queues. A failure for one Handler is logged
						// and the loop goes on to the rest.
						handler.sendMessage(handler.obtainMessage(msg.what,
								msg.arg1, msg.arg2, msg.obj));
					} catch (Exception e) {
						L.i(TAG, e.toString());
					}
			}
		}
	}

	/**
	 * 通知appHandler
	 * 
	 * @param appHandler
	 *            appHandler
	 * @param msg
	 *            消息
	 */
	public static void notifyMessageAtFrontOfQueue(int appHandler, Message msg) {
		ArrayList<Handler> arrayHandler = handlerMap.get(appHandler);
		if (arrayHandler != null) {
			for (Handler handler : arrayHandler) {
				if (handler != null)
					try {
						// Same fan-out, but each copy goes ahead of the messages already waiting
						// in that Handler's queue.
						handler.sendMessageAtFrontOfQueue(handler
								.obtainMessage(msg.what, msg.arg1, msg.arg2,
										msg.obj));
					} catch (Exception e) {
						L.i(TAG, e.toString());
					}
			}
		}
	}

	/**
	 * 通知appHandler
	 * 
	 * @param appHandler
	 *            appHandler
	 * @param msg
	 *            消息
	 * @param delayMillis
	 *            延时时间
	 */
	public static void notifyMessageDelayed(int appHandler, Message msg,
			int delayMillis) {
		ArrayList<Handler> arrayHandler = handlerMap.get(appHandler);
		if (arrayHandler != null) {
			for (Handler handler : arrayHandler) {
				if (handler != null)
					try {
						// Each copy is due delayMillis from now; for example, 500 makes all copies
						// arrive about half a second later on their own queues.
						handler.sendMessageDelayed(
								handler.obtainMessage(msg.what, msg.arg1,
										msg.arg2, msg.obj), delayMillis);
					} catch (Exception e) {
						L.i(TAG, e.toString());
					}
			}
		}
	}

	/**
	 * 通知appHandler
	 * 
	 * @param appHandler
	 *            appHandler
	 * @param msgWhat
	 *            消息
	 */
	public static void notifyEmptyMessage(int appHandler, int msgWhat) {
		ArrayList<Handler> arrayHandler = handlerMap.get(appHandler);
		if (arrayHandler != null) {
			for (Handler handler : arrayHandler) {
				if (handler != null)
					try {
						// Only the code is sent: the delivered Message has arg1 and arg2 at 0 and
						// a null obj.
						handler.sendMessage(handler.obtainMessage(msgWhat));
					} catch (Exception e) {
						L.i(TAG, e.toString());
					}
			}
		}
	}

	/**
	 * 通知appHandler
	 * 
	 * @param appHandler
	 *            appHandler
	 * @param msgWhat
	 *            消息
	 * @param delayMillis
	 *            延时时间
	 */
	public static void notifyEmptyMessageDelayed(int appHandler, int msgWhat,
			int delayMillis) {
		ArrayList<Handler> arrayHandler = handlerMap.get(appHandler);
		if (arrayHandler != null) {
			for (Handler handler : arrayHandler) {
				if (handler != null)
					try {
						// Delayed form of notifyEmptyMessage, with the same zeroed args and null
						// obj.
						handler.sendMessageDelayed(handler
								.obtainMessage(msgWhat), delayMillis);
					} catch (Exception e) {
						L.i(TAG, e.toString());
					}
			}
		}
	}
}
