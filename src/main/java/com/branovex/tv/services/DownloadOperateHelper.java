/*
 * Works with the download provider at Const.CONTENT_URI, whose rows are keyed by game id in the
 * "k_name" column and carry a numeric "state". The helpers look up and list those rows, map a
 * state code to the string resource for a detail-page button, and control downloads by sending
 * Pause, Start or Cancel broadcasts that carry a DownItem and Config.getSource(). setDownPath
 * chooses where a new download is stored from free space on external, USB and internal storage.
 * Every method is static and opens and closes its own cursor, so no state is shared between calls.
 */
package com.branovex.tv.services;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;

import cn.egame.terminal.download.Config;
import cn.egame.terminal.download.model.DownItem;
import cn.egame.terminal.download.model.DownItemFactory;
import cn.egame.terminal.download.provider.DownBroadcastManager;

import com.branovex.tv.R;
import com.branovex.tv.beans.DownloadingListBean;
import com.branovex.tv.configs.Const;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.L;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadOperateHelper {
	private static final String LOG_TAG = "DownloadOperateHelper";

	public static final int FLUSH_MANAGER_TIP = 1140;
	public static final int INSTALL_FINISH = 1141;
	public static final int REMOVED_FINISH = 1142;
	public static final int TCL_STATE = 1143;
	public static final int TCL_INSTALLING = 1144;
	public static final int BESTV_INSTALLING = 1145;
	/**
	 * Sentinel that setDownPath returns when neither external storage, USB storage nor internal
	 * storage has room, so callers can tell it apart from a real path and from null.
	 */
	public static final String CANNOT_DOWNLOAD = "Not_Download";

	// 根据游戏id查询未移除的下载项
	public static DownItem getDownItemByGameId(Context context, String gameid) {
		// Builds "k_name = ? and state <>1142", so rows already marked as removed are never
		// returned.
		String where = "k_name = ? and state <>" + REMOVED_FINISH;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(Const.CONTENT_URI,
					null, where, new String[] { String.valueOf(gameid) }, null);
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					// Only the first matching row is turned into a DownItem. If several
					// non-removed rows share the id, the provider's default order decides which
					// one is returned.
					return DownItemFactory.create(cursor);
				}
			}
		} catch (Exception e) {

		} finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception e) {

			}
		}
		// Reached when nothing matches, when the cursor is null, or when the query or
		// DownItemFactory threw, since the catch swallows the error.
		return null;
	}

	/**
	 * Only index 0 is ever set, and index 1 always stays 0. A state with no case, such as
	 * TCL_STATE, gives {0, 0}, so callers must treat a 0 id as "no label". Example: state 1000
	 * with isFreeInstall false gives R.string.install whatever isUpdate is, while isFreeInstall
	 * true and isUpdate false gives R.string.run.
	 */
	public static int[] getDetailDownBtnRes(int state, boolean isUpdate,
			boolean isFreeInstall) {
		int[] result = new int[2];
		switch (state) {
		case 1000: {// 默认1000
			if (isFreeInstall) {
				if (isUpdate) {
					result[0] = R.string.egame_dialog_button_update;
				} else {
					result[0] = R.string.run;
				}
			} else {
				result[0] = R.string.install;
			}
		}
			break;
		case 1010: {// 暂停,1010
			result[0] = R.string.pause;
		}
			break;
		case 1020: {// 暂停,1020
			result[0] = R.string.pause;
		}
			break;
		case 1030: {// 继续,1030
			result[0] = R.string.continu;
		}
			break;
		case 1040: {// 重试,1040
			result[0] = R.string.retry;
		}
			break;
		case 1050: {// 先下载
			result[0] = R.string.download;
		}
			break;
		// Unlike state 1000, an installed game ignores isFreeInstall and only chooses between
		// update and run.
		case INSTALL_FINISH:
			if (isUpdate) {
				result[0] = R.string.egame_dialog_button_update;
			} else {
				result[0] = R.string.run;
			}
			break;
		case REMOVED_FINISH:
			result[0] = R.string.download;
			break;
		default:
			break;
		}
		return result;
	}

	public static void stopDownload(Context context, String gameId) {
		DownItem downItem = DownItemFactory.createPauseItem(gameId + "");
		Intent startIntent = new Intent("cn.egame.terminal.download.Pause");
		startIntent.putExtra("extra_params", downItem);
		startIntent.putExtra("extra_source", Config.getSource());
		L.d(LOG_TAG, "暂停了...");
		// Nothing is written locally here. The pause takes effect only through whoever receives
		// this broadcast.
		DownBroadcastManager.sendBroadcast(context, startIntent);
	}

	public static void continueDownload(Context context, String gameid) {
		DownItem downItem = DownItemFactory.createCancelItem(gameid);
		Intent startIntent = new Intent("cn.egame.terminal.download.Start");
		startIntent.putExtra("extra_params", downItem);
		startIntent.putExtra("extra_source", Config.getSource());
		L.d(LOG_TAG, "继续了...");
		DownBroadcastManager.sendBroadcast(context, startIntent);
	}

	public static void cancelDownload(Context context, String gameId) {
		DownItem downItem = DownItemFactory.createCancelItem(gameId + "");
		Intent cancelIntent = new Intent("cn.egame.terminal.download.Cancel");
		cancelIntent.putExtra("extra_params", downItem);
		cancelIntent.putExtra("extra_source", Config.getSource());
		DownBroadcastManager.sendBroadcast(context, cancelIntent);

		// The local record is deleted only after the Cancel broadcast has already gone out. A
		// non-numeric gameId makes Integer.parseInt throw at this point, so the broadcast is sent
		// but the record stays.
		DBService service = new DBService(context);
		service.open();
		service.delGameByServiceId(Integer.parseInt(gameId));
		service.close();
	}

	/**
	 * 开机时处理正在下载的游戏
	 * 
	 * @param context
	 * @param state
	 *            1030暂停下载，1010继续下载
	 */
	public static void dealDownloadingGame(Context context, int state) {
		// This query is outside any try block, so a failure here propagates to the caller. Only
		// errors raised while handling a single row are caught below.
		Cursor uricursor = context.getContentResolver().query(Const.CONTENT_URI,
				null, null, null, null);
		if (uricursor != null && uricursor.getCount() > 0) {
			if (uricursor.moveToFirst()) {
				do {
					try {
						DownloadingListBean bean = new DownloadingListBean(
								uricursor);
						int gameState = bean.getState();
						L.d(LOG_TAG, "开机时的state =" + gameState);
						// Rows in the default, installed, removed or TCL state are left alone. Any
						// other row, for example one at 1010 or 1030, is paused when state is 1030
						// and resumed when state is 1010. Any other value of state changes
						// nothing.
						if (gameState != 1000
								&& gameState != INSTALL_FINISH
								&& gameState != REMOVED_FINISH
								&& gameState != TCL_STATE) {
							if (state == 1030) {
								stopDownload(context, bean.getGameId());
								L.d(LOG_TAG, "返回键,先暂停的游戏id="
										+ bean.getGameId());
							} else if (state == 1010) {
								continueDownload(context, bean.getGameId());
								L.d(LOG_TAG, "继续了的游戏id="
										+ bean.getGameId());
							}
						}
					} catch (Exception e) {
						// An error on one row is logged and the loop moves on to the next row.
						L.e(e);
					}
				} while (uricursor.moveToNext());
			}
		}
		if (uricursor != null) {
			uricursor.close();
		}
	}

	/**
	 * 根据游戏id查询游戏状态
	 * 
	 * @param context
	 * @param gameid
	 * @return 游戏状态，查询不到时为空串
	 */
	public static String getGameState(Context context, String gameid) {
		String state = "";
		Cursor uricursor = null;
		try {
			// Unlike getDownItemByGameId, this does not exclude removed rows, so a removed game
			// reports "1142".
			uricursor = context.getContentResolver().query(Const.CONTENT_URI,
					null, "k_name=?", new String[] { gameid }, null);
			if (uricursor != null && uricursor.getCount() > 0) {
				uricursor.moveToFirst();
				// The first row's state becomes its decimal text, for example 1141 becomes "1141".
				// The result stays "" when nothing matches or the query fails.
				state = String.valueOf(uricursor.getInt(uricursor
						.getColumnIndex("state")));
			} else {
				L.d(LOG_TAG, "uricursor = " + uricursor);
			}
		} catch (Exception e) {
			L.e(e);
			L.d(LOG_TAG, "数据库查询数据库操作异常......");
		} finally {
			if (uricursor != null) {
				uricursor.close();
			}
		}
		return state;
	}

	/**
	 * The checks run in order and each uses a strict "greater than filesize". First comes external
	 * storage if it is mounted, then a non-empty, writable USB path, each giving
	 * "<root>/egame/downloader". Otherwise the result is null when internal storage passes
	 * isCanDownloadGame, and CANNOT_DOWNLOAD when it does not.
	 */
	public static String setDownPath(final Context context, long filesize) {
		String usb_sdcard = CommonUtil.getUsbPath(context);
		String external_sdcard = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		String data_sdcard = Environment.getDataDirectory().getAbsolutePath();

		long size1 = CommonUtil.getSdcardAvailableStore(external_sdcard);
		L.d(LOG_TAG, "内部SD卡可用大小=======" + size1);
		L.d(LOG_TAG, "下载文件大小：" + filesize);
		L.d(LOG_TAG, "usb_sdcard空间:"
				+ CommonUtil.getSdcardAvailableStore(usb_sdcard) + ",路径1"
				+ usb_sdcard);
		L.d(
				LOG_TAG,
				"内部sdcard空间："
						+ CommonUtil.getSdcardAvailableStore(external_sdcard)
						+ ",路径2" + external_sdcard);
		L.d(LOG_TAG, "内部data空间：" + CommonUtil.getDataAvailMemory()
				+ ",路径3" + data_sdcard);
		L.d("MEDIA_MOUNTED=" + Environment.MEDIA_MOUNTED);
		L.d("Environment.getExternalStorageState()="
				+ Environment.getExternalStorageState());
		L.d("size1=" + size1 + ",filesize=" + filesize);
		File usbFile = new File(usb_sdcard);
		String storePath = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())
				&& CommonUtil.getSdcardAvailableStore(external_sdcard) > filesize) {
			storePath = external_sdcard + "/egame/downloader";
			L.d(LOG_TAG, "使用的下载路径为内部SD卡");
			L.d(LOG_TAG, "下载指定路径 = " + storePath);
		} else if (usb_sdcard != null && !usb_sdcard.equals("")
				&& CommonUtil.getSdcardAvailableStore(usb_sdcard) > filesize
				&& usbFile.canWrite()) {
			storePath = usb_sdcard + "/egame/downloader";
			L.d(LOG_TAG, "使用外置usb下载");
			L.d(LOG_TAG, "下载指定路径 = " + storePath);
		} else {
			// storePath stays null in this branch, which is how the caller learns that no folder
			// was chosen and the internal store is used.
			if (isCanDownloadGame(context, filesize)) {
				L.d(LOG_TAG, "没有指定路径,下载到内存中");
			} else {
				// Records a "g_no_space" analytics event before refusing the download.
				CommonUtil.onEvent(context, "g_no_space",
						CommonUtil.getEventParmMap(context), "主界面");
				storePath = CANNOT_DOWNLOAD;
				L.d(LOG_TAG, "内部空间不足,请先清理一些空间,比如卸载一些游戏或者应用");
			}
		}
		return storePath;
	}

	/**
	 * 判断是否能够下载到内部存储器
	 * 
	 * @param context
	 * @param filesize
	 * @return 下载后剩余空间不少于150M时为true
	 */
	public static boolean isCanDownloadGame(Context context, long filesize) {
		L.d(LOG_TAG,
				"内部剩余空间为" + (CommonUtil.getDataAvailMemory() - filesize));
		// The free space that would be left after the download must be at least 150 MB
		// (157,286,400 bytes). Example: 400 MB free and a 200 MB file leave 200 MB, so true; a 300
		// MB file leaves 100 MB, so false.
		long availMemeory = CommonUtil.getDataAvailMemory() - filesize;
		if (availMemeory >= 0 && availMemeory >= 150 * 1024 * 1024) {
			return true;
		}
		return false;
	}

	/**
	 * 获取游戏安装完毕的Game
	 */
	public static List<DownloadingListBean> getInstallData(Context context) {
		List<DownloadingListBean> list = new ArrayList<DownloadingListBean>();
		List<String> nameList = new ArrayList<String>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(Const.CONTENT_URI,
					null, "state=" + INSTALL_FINISH, null, "_id desc");
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						DownloadingListBean bean = new DownloadingListBean(
								cursor);
						String gameName = bean.getGameName();
						nameList.add(gameName);
						list.add(bean);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			L.e(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Empty when nothing is installed or the query fails. If a row throws part way through,
		// the rows read before it are still returned.
		return list;
	}
}
