// Stand-in for the outside egame network library "Tube" (not served by any registry): the failure handed to
// StringTubeListener.onFailed (network error, HTTP status other than 2xx, or a parse error in doInBackground).
package cn.egame.terminal.net.exception;

public class TubeException extends Exception {

	private static final long serialVersionUID = 1L;

	/** HTTP status of the failed response, or -1 when no response arrived. */
	private final int code;

	public TubeException(String message) {
		this(-1, message, null);
	}

	public TubeException(int code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
