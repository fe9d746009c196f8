package com.branovex.tv.beans.interfaces;

import android.app.Activity;

/**
 * A screen that can download a game: pay first when needed, check the device, then download.
 */
public interface DownGameAble {

	Activity getDialogActivity();

	void downloadGame(int download);

	void startDownloadStep1();

	void download();

	void pay(String toolId);
}
