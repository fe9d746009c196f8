/*
 * Shared constants for the download engine. They cover storage location codes, the two resume
 * methods, the command and state-change broadcast actions and their extra keys, negative error
 * codes, and task state codes. They also name the task table columns read by DownItemFactory; the
 * nested SubTaskHelper names the sub-task table columns. CONTENT_URI is taken from
 * DownContentProvider, so its value depends on the Config source tag when the provider class
 * loads. DownBroadcastManager registers the six command actions and IntentFactory uses the
 * state-change keys, so changing any string here changes what those classes send and match.
 */
package cn.egame.terminal.download.provider;

import android.net.Uri;

/**
 * @description 下载辅助类
 *
 */
public class DownHelper {
	
	/** eggamer根目录下的下载路径 */
	public static final int LOCATION_ROM = 0x0000;
	
	/** sdcard中的下载路径 */
	public static final int LOCATION_SDCARD = 0x0001;
	
	/** 额外存储中的下载路径 */
	public static final int LOCATION_EXT = 0x0002;
	
	/** 网络连接中断后，可从网络连接断开处继续下载 */
	public static final int METHOD_RANGE = 0x0000;
	
	/** 网络连接中断后，需要从文件首部开始下载 */
	public static final int METHOD_UNUSING_RANGE = 0x0001;
	
	/** 开始下载 */
	public static final String ACTION_START = "cn.egame.terminal.download.Start";
	/** 暂停下载 */
	public static final String ACTION_PAUSE = "cn.egame.terminal.download.Pause";
	/** 取消下载 */
	public static final String ACTION_CANCEL = "cn.egame.terminal.download.Cancel";
	/** 全部开始下载 */
	public static final String ACTION_START_ALL = "cn.egame.terminal.download.StartAll";
	/** 全部停止 */
	public static final String ACTION_STOP_ALL = "cn.egame.terminal.download.StopAll";
	
	/** 重置下载任务 */
	public static final String ACTION_RESET = "cn.egame.terminal.download.Reset";
	
	/** 状态改变的广播Action */
	public static final String ACTION_STATE_CHANGED = "cn.egame.terminal.download.statechanged";
	
	/** 状态改变后的任务键 */
	public static final String EXTRA_CHANGED_KEY	= "extra_changed_key";
	/** 状态改变后的任务状态码 */
	public static final String EXTRA_CHANGED_STATUS = "extra_changed_status";
	/** 状态改变后文件的本地路径 */
	public static final String EXTRA_CHANGED_PATH 	= "extra_changed_path";
	/** 状态码为Error时的错误代码 */
	public static final String EXTRA_CHANGED_CODE 	= "extra_changed_code";
	/** 状态码为Error时的错误提示 */
	public static final String EXTRA_CHANGED_MSG 	= "extra_changed_msg";
	
	/** 从外部调用下载Intent中包含参数的KEY */
	public static final String EXTRA_PARAMS		 	= "extra_params";
	/** 需要反馈的任务 */
	public static final String EXTRA_IS_FEEDBACK	= "extra_is_feedback";
	
	/** 广播消息的Source, 此广播可对应不同的软件 */
	public static final String EXTRA_SOURCE			= "extra_source";
	
	/** 一般错误 */
	public static final int ERROR_CODE_NORMAL		= -1;
	/** 文件操作中产生的IO异常 */
	public static final int ERROR_CODE_IO			= -100;
	/** 网络连接失败 */
	public static final int ERROR_CODE_NETWORK		= -200;
	/** 内存不足 */
	public static final int ERROR_CODE_MEMORY		= -101;
	/** 存储空间不足 */
	public static final int ERROR_CODE_STORAGE_FULL	= -102;
	
	
	/**
	 * 可下载状态
	 */
	/** 状态准备阶段 */
	public static final int STATE_PREPARE		 = 0x03ED;
	/** 排队等待阶段 */
	public static final int STATE_QUEUE	 		 = 0x03FC;
	/** 下载中 */
	public static final int STATE_DOING 		 = 0x03F2;
	/** 暂停 */
	public static final int STATE_PAUSE 		 = 0x0406;
	/** 正在暂停 */
	public static final int STATE_PAUSING		 = 0x040B;
	/** 下载完成 */
	public static final int STATE_FINISH	     = 0x03E8;
	/** 文件校验 */
	public static final int STATE_VERIFY		 = 0x03F7;
	/** 下载错误 */
	public static final int STATE_ERROR	 	     = 0x0410;
	/** 已取消下载 */
	public static final int STATE_CANCEL		 = 0x041A;
	/** 重置下载 */
	public static final int STATE_IGNORE		 = STATE_CANCEL + 0x000A;
		
	
	/**
	 * 下载数据库字段键
	 */
	/** _ID */
	public static final String KEY_ID = "_id";
	/** 应用展示名 */
	public static final String KEY_SHOW_NAME = "s_name";
	/** 基于不同地址的下载任务键 */
	public static final String KEY_KEY_NAME = "k_name";
	/** 应用的下载地址 */
	public static final String KEY_DOWN_URL = "down_url";
	/** 文件后缀名 */
	public static final String KEY_FILE_SUFFIX = "suffix";
	/** 文件分类 */
	public static final String KEY_FILE_SORT = "sort";
	/** 文件MIME类型 */
	public static final String KEY_FILE_MIMETYPE = "mime_type";
	/** Icon图标本地地址 */
	public static final String KEY_ICON_PATH = "icon_path";
	/** 文件位置存储位置 */
	public static final String KEY_LOCATION_CODE = "lc_code";
	/** 文件存储路径 */
	public static final String KEY_STORE_PATH = "store_path";
	/** 文件完整性校验值（可为空） */
	public static final String KEY_MD5 = "md5";
	/** 文件当前已下载大小 */
	public static final String KEY_SIZE_DOWN = "size_d";
	/** 文件总大小 */
	public static final String KEY_SIZE_TOTAL = "size_t";
	/** 文件当前状态 */
	public static final String KEY_STATE = "state";
	/** 下载网络丢失时的处理方式 */
	public static final String KEY_METHOD = "method";
	/** 下载错误时的错误代码 */
	public static final String KEY_ERROR_CODE = "error_code";
	/** 存储下载来源标记 */
	public static final String KEY_SOURCE = "source";
	/** 备用字段 */
	public static final String KEY_BAK = "bak";
	
	
	/**
	 * Column names for the sub-task table read by SubItemFactory. KEY_ID and KEY_SIZE_DOWN hold
	 * the same strings as the outer constants of the same names, so a static import must name the
	 * intended class.
	 */
	public static class SubTaskHelper {
		/** 子线程任务记录ID */
		public static final String KEY_ID = "_id";
		/** 子线程任务父ID */
		public static final String KEY_PARENT_ID = "parent_id";
		/** 子线程任务已下载成度 */
		public static final String KEY_SIZE_DOWN = "size_d";
		/** 子线程任务开始下载的位置 */
		public static final String KEY_POS_START = "pos_s";
		/** 子线程任务结束下载的位置 */
		public static final String KEY_POS_END = "pos_e";
	}
	
	/**
	 * Makes the provider's task URI public without widening the field inside DownContentProvider;
	 * reading it loads that class and therefore calls Config.getSource.
	 */
	public static final Uri CONTENT_URI = DownContentProvider.CONTENT_URI;
}
