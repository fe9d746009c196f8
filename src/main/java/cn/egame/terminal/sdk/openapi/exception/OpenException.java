/*
 * Checked exception for the open API layer; each constructor hands its message and cause straight
 * to Exception, with no extra state.
 */
package cn.egame.terminal.sdk.openapi.exception;

public class OpenException extends Exception {
    private static final long serialVersionUID = -1988427405212111145L;

    public OpenException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public OpenException(Throwable throwable) {
        super(throwable);
    }

    public OpenException(String detailMessage) {
        super(detailMessage);
    }

    public OpenException() {
        super();
    }
}
