// Stand-in for the outside egame network library "Tube" (not served by any registry): the failure handed to
// StringTubeListener.onFailed (network error, HTTP status other than 2xx, or a parse error in doInBackground).
package cn.egame.terminal.net.exception;

public class TubeException extends Exception {

	private static final long serialVersionUID = 1L;

	public TubeException(String message) {
		this(message, null);
	}

	public TubeException(String message, Throwable cause) {
		super(message, cause);
	}
}
