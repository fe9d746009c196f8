package com.branovex.tv.configs;

import android.net.Uri;
import android.os.Environment;

import cn.egame.terminal.download.provider.DownHelper;

/**
 * Constants shared by the hall: the download engine's task table and the download directory.
 */
public class Const {

	/** Task table of the download engine's content provider. */
	public static final Uri CONTENT_URI = DownHelper.CONTENT_URI;

	/** Directory the hall keeps its own files (channel file, downloads) in. */
	public static final String DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath() + "/egame";

	/** "0" no update, "1" update found (set by the splash). */
	public static String UPDATE_TYPE = "0";
}
