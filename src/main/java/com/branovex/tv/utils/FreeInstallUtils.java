/*
 * Static helpers that decide how a game is installed and act on that choice. A flag of 1 means
 * free-install: the game's record (apk path and version) is looked up in the DBService
 * free-install table. Any other flag means a normal install, checked with
 * Intents.isInstallByPackageName. The local isInstalledFreeInstall calls its callback before
 * returning, and isInstalledBuyPackage depends on that to read the shared IS_APP_INSTALLED flag.
 * Other methods run a confirmed delete of a free-install game and filter download lists down to
 * present or outdated games.
 */
package com.branovex.tv.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Message;
import android.util.Log;

import cn.egame.terminal.utils.Intents;

import com.branovex.tv.activitys.detailinterface.CheckIsFreeInstall;
import com.branovex.tv.activitys.detailinterface.FreeInstallCallBack;
import com.branovex.tv.beans.DownloadingListBean;
import com.branovex.tv.beans.FreeInstallbean;
import com.branovex.tv.handlers.HandlerManager;
import com.branovex.tv.services.DBService;
import com.branovex.tv.services.DownloadOperateHelper;

import java.util.ArrayList;

public class FreeInstallUtils {
	
	/**
	 * Shared across calls; isInstalledBuyPackage clears it and its callbacks set it, so its value
	 * only means something right after that method runs.
	 */
	static boolean IS_APP_INSTALLED = false;
	private static final int FREE_INSTALL_GAME = 1;
	private static final int UN_FREE_INSTALL_GAME = 0;
	
	/**
	 * Only 1 selects FreeInstallGame; any other value, such as 0 or 2, selects NotFreeInstallGame.
	 */
	public static void getGameInstallType(FreeInstallCallBack freeInstallCallBack,int installType ){
		if(FREE_INSTALL_GAME == installType){
			freeInstallCallBack.FreeInstallGame();
		}else {
			freeInstallCallBack.NotFreeInstallGame();
		}
	}
	
	public interface DeleteFileListener{
		public void deleteSuccess();
		public void deleteFailed();
	}
	
	public interface OnClickFreeInstallListener {
		public void freeInstallFile(String FreeInstallFilePath);
		public void unFreeInstallFile();
		public void cantDone();
	}
	
	/**
	 * Returns the installed versionCode as a decimal string, or "" when the lookup throws (for
	 * example, the package is not installed), so an equals check against a non-empty code then
	 * fails.
	 */
	public static String getVersionCode(Context context,String packageName) {
		  String versionCode = "";
		  try {
			  PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
			  versionCode = packageInfo.versionCode + "";
		  } catch (Exception e) {
			  e.printStackTrace();
		  }
		  return versionCode;
	}
	
	/**
	 * True only when the flag is 1 and a free-install record exists, or the flag is 0, no record
	 * exists and the system reports the package installed; a flag of 0 with a record present gives
	 * false.
	 */
	public static boolean isInstalledBuyPackage(final Context context,final String packageName,final int freeInstall){
		// Cleared first because the static flag still holds the previous call's result.
		IS_APP_INSTALLED = false;
		isInstalledFreeInstall(context, packageName, new CheckIsFreeInstall() {
			@Override
			public void checkTrue(String freeInstallFilePath, String version) {
				if(freeInstall == FREE_INSTALL_GAME){
					IS_APP_INSTALLED = true;
				}
			}
			
			@Override
			public void checkFalse() {
				boolean isInstalledBuy = Intents.isInstallByPackageName(context, packageName);
				if(isInstalledBuy && freeInstall == UN_FREE_INSTALL_GAME){
					IS_APP_INSTALLED = true;
				}
			}
		});
		// Valid only because isInstalledFreeInstall runs one of the callbacks before it returns.
		return IS_APP_INSTALLED;
	}
	
	/**
	 * Calls exactly one callback: checkTrue with the stored apk path and version when the package
	 * has a record, otherwise checkFalse.
	 */
	public  static void isInstalledFreeInstall(final Context context, final String packageName, CheckIsFreeInstall checkIsFreeInstall) {
		DBService dbService = new DBService(context);
		dbService.open();
	    boolean isHas = dbService.queryFreeInstallList(packageName);
		if(isHas){
			FreeInstallbean freeInstallbean = dbService.queryFreeInstallCursor(packageName);
			String freeInstallFilePath = freeInstallbean.getApkPath();
			String version = freeInstallbean.getVersonCode();
			checkIsFreeInstall.checkTrue(freeInstallFilePath,version);
		}else {
			checkIsFreeInstall.checkFalse();
		}
	  
	 }
	
	public static void onClickItem(final Context context,final String packageName,String isFreeInstall,final OnClickFreeInstallListener listener){
		// A null or empty flag counts as a normal install; non-numeric text still makes parseInt
		// throw NumberFormatException.
		if(isFreeInstall == null || "".equals(isFreeInstall)){
			isFreeInstall = "0";
		}
		int isFreeInstallInt = Integer.parseInt(isFreeInstall);
		// Flag 1 with a record gives freeInstallFile(path), flag 1 without a record gives
		// cantDone, and anything else gives unFreeInstallFile.
		getGameInstallType(new FreeInstallCallBack() {
			
			@Override
			public void NotFreeInstallGame() {
			   listener.unFreeInstallFile();
			}
			
			@Override
			public void FreeInstallGame() {
				CommonUtil.isInstalledFreeInstall(context, packageName, new CheckIsFreeInstall() {
					
					@Override
					public void checkTrue(String freeInstallFilePath, String version) {
						listener.freeInstallFile(freeInstallFilePath);
					}
					
					@Override
					public void checkFalse() {
						listener.cantDone();
					}
				});
			}
			
			
		},isFreeInstallInt);
	}
	
	public static void popFreeInstallGameDelete(final Context context,final String packageName,final int gameId,final DeleteFileListener listener){
		String resMessage = "确定要删除该游戏及相关数据吗？（在会员有效期内或者已购买该游戏可以随时再进行免费下载）";
	    // The context is cast to Activity, so any other Context throws ClassCastException.
	    DialogUtil.showUserDialog((Activity)context, "温馨提示",DialogUtil.getCommonText(resMessage) , new DialogUtil.DialogOnclick() {
			
			@Override
			public void sureOnlick() {
				CommonUtil.onEvent(context, "g_d_f_i_f_r",CommonUtil.buildMap(CommonUtil.getEventParmMap(context), "package_name", packageName), "删除", "游戏详情");
				// The same message, carrying the package name, goes to both handlers.
				Message msg = new Message();
				msg.what = 1142;
				msg.obj = packageName;
				HandlerManager.notifyMessage(HandlerManager.HANDLER_CHANGE_QUICK_START, msg);
				HandlerManager.notifyMessage(HandlerManager.HANDLER_INSTALL_STATUS, msg);
				
				// The download is cancelled before its file is deleted; both are keyed by the game
				// id as a string.
				DownloadOperateHelper.cancelDownload(context, gameId+"");
				boolean isDelete = CommonUtil.deleteFreeInstallFile(context ,gameId+"");
				// The database row is removed only after the file was deleted; failure at either
				// step reports deleteFailed.
				if(isDelete){
					DBService dbService = new DBService(context);
					dbService.open();
					boolean deletIsSuccess = dbService.deletFreeInstall(packageName);
					if(!deletIsSuccess){
						listener.deleteFailed();
					}else {
						listener.deleteSuccess();
					}
				}else {
					listener.deleteFailed();
				}
				
			}
			
			@Override
			public void disActivity() {
				
			}

			@Override
			public void cancelOnclick() {
				
			}
		}, 2, "","","");
	}
	
	 /**
	  * Removes duplicates by equals while keeping first-occurrence order, then drops games that
	  * are absent. For example, [A, A, B] with A installed and B flagged "1" but without a record
	  * becomes [A]. Every element must be a DownloadingListBean.
	  */
	 public static ArrayList removeConflict(final Context context ,ArrayList list){
		 final ArrayList removeList = new ArrayList();
		 final ArrayList resultList = new ArrayList();
		 
		 for(Object obj : list){
			 if(!resultList.contains(obj)){
				 resultList.add(obj);
			 }
		 }
		 
		 for(Object obj : resultList){
			 final DownloadingListBean bean = (DownloadingListBean)obj;
			 if("0".equals(bean.getIsFreeInstall())){
				 if(!Intents.isInstallByPackageName(context, bean.getPackageName())){
					 removeList.add(bean);
				 }
			 }else{
				 CommonUtil.isInstalledFreeInstall(context, bean.getPackageName(),
							new CheckIsFreeInstall() {
								public void checkTrue(String arg0, String arg1) {
								}
								public void checkFalse() {
									removeList.add(bean);
								}
								});
			 }
		 }
		 // Removal is deferred until after the loop, because removing from resultList while
		 // iterating it would throw ConcurrentModificationException.
		 resultList.removeAll(removeList);
		 return resultList;
	 }
	 
	 /**
	  * Keeps only present games whose local version differs from the bean's version_code, i.e.
	  * ones needing an update. For example, installed "12" against bean "13" is kept, while "13"
	  * against "13" is dropped.
	  */
	 public static ArrayList removeConflictForUpdate(final Context context,ArrayList list){
		 final ArrayList earseList = new ArrayList();
		 final ArrayList removeList = new ArrayList();
		 
		 for(Object obj : list){
			 if(!removeList.contains(obj)){
				 removeList.add(obj);
			 }
		 }
		 
		 for(Object obj : removeList){
			 final DownloadingListBean bean = (DownloadingListBean)obj;
			if("0".equals(bean.getIsFreeInstall())){
				 if(Intents.isInstallByPackageName(context, bean.getPackageName())){
					
					 /**
					  * 比较版本是否一致
					  */
					 String versionCode = FreeInstallUtils.getVersionCode(context, bean.getPackageName());
					 // A failed lookup returns "", so the versions differ and the entry is kept.
					 if(versionCode.equals(bean.getVersion_code())){
						 earseList.add(bean);
					 }
					 
				 }else {
					 earseList.add(bean);
				 }
			 }else{
				 CommonUtil.isInstalledFreeInstall(context, bean.getPackageName(), new CheckIsFreeInstall() {
					    public void checkTrue(String arg0, String versionCode) {
					    	Log.e("~~~~~~~~~~~~~", "versionCode:"+versionCode+"remote::"+bean.getVersion_code());
					    	if(versionCode.equals(bean.getVersion_code())){
					    		earseList.add(bean);
					    	}
						}
						public void checkFalse() {
							
							// A free-install game with no record has nothing to update, so it is
							// dropped.
							earseList.add(bean);
						}
				});
			 }
		 }
		 removeList.removeAll(earseList);
		 return removeList;
	 }
	
}
