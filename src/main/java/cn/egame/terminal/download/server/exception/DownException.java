/*
 * Checked exception for download failures that carries a numeric code, -1 unless the
 * message-and-code constructor sets one.
 */
package cn.egame.terminal.download.server.exception;

public class DownException extends Exception {

	/**
	 * DownTask passes -100 for network failures and -102 for low storage.
	 */
	private int mCode = -1;
	private static final long serialVersionUID = 1742959903890569963L;

	public DownException(String detailMessage) {
		super(detailMessage);
	}
	
	public DownException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
	
	public DownException(String detailMessage, int code) {
		this(detailMessage);
		mCode = code;
	}
	
	public int getCode() {
		return mCode;
	}
}
