// Stand-in for the old io.socket Java client's SocketIOException: the error that SocketIO hands to
// IOCallback.onError when the nkzawa socket reports a connect error, a timeout or an error event.
package io.socket;

public class SocketIOException extends Exception {
	private static final long serialVersionUID = 1L;

	public SocketIOException(String message, Throwable cause) {
		super(message, cause);
	}
}
