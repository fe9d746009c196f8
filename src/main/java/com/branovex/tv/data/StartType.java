package com.branovex.tv.data;

/**
 * How a game starts: PLAY = free-install (.play) package run in the virtual environment, APK_START = free-install
 * pool APK, APK_INSTALL = ordinary APK that is installed first. Also serves the constant/constants/config names.
 */
public enum StartType {
	PLAY, APK_START, APK_INSTALL;

	public boolean isFreeInstall() {
		return this != APK_INSTALL;
	}
}
