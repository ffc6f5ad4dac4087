// Stand-in for the old io.socket Java client's SocketIO: hands on to the nkzawa socket.io-client
// 0.6.0 Socket. It connects on construction and reports to an IOCallback from nkzawa's event thread.
package io.socket;

import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class SocketIO {
	/**
	 * nkzawa has no catch-all listener, so every server event the app handles (SocketSingleton)
	 * gets a listener of its own that passes it to IOCallback.on.
	 */
	private static final String[] EVENTS = { "isTyping", "chatPublish",
			"markAsReadResponse", "markAsReadIn", "isUserSubscribedResponse" };

	private final Socket socket;
	private final IOCallback callback;
	/** Released as the constructor's last step; every callback waits for it. */
	private final CountDownLatch constructed = new CountDownLatch(1);

	public SocketIO(URL url, IOCallback callback) throws MalformedURLException {
		this.callback = callback;
		IO.Options options = new IO.Options();
		// A connection of its own, so a later SocketIO never shares listeners with this one.
		options.forceNew = true;
		// Straight over a WebSocket, as the old client connected, with no upgrade from polling.
		options.transports = new String[] { "websocket" };
		try {
			socket = IO.socket(url.toURI(), options);
		} catch (URISyntaxException e) {
			MalformedURLException m = new MalformedURLException(e.getMessage());
			m.initCause(e);
			throw m;
		}

		socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				awaitConstructed();
				SocketIO.this.callback.onConnect();
			}
		});
		socket.on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				awaitConstructed();
				SocketIO.this.callback.onDisconnect();
			}
		});
		listenForError(Socket.EVENT_CONNECT_ERROR);
		listenForError(Socket.EVENT_CONNECT_TIMEOUT);
		listenForError(Socket.EVENT_ERROR);
		socket.on(Socket.EVENT_MESSAGE, new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				awaitConstructed();
				Object data = args.length > 0 ? args[0] : null;
				if (data instanceof JSONObject) {
					SocketIO.this.callback.onMessage((JSONObject) data, null);
				} else {
					SocketIO.this.callback.onMessage(String.valueOf(data), null);
				}
			}
		});
		for (final String event : EVENTS) {
			socket.on(event, new Emitter.Listener() {
				@Override
				public void call(Object... args) {
					awaitConstructed();
					SocketIO.this.callback.on(event, null, args);
				}
			});
		}

		// connect() only queues the work on nkzawa's event thread; no callback can run before
		// the latch below opens.
		socket.connect();
		constructed.countDown();
	}

	private void listenForError(final String event) {
		socket.on(event, new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				awaitConstructed();
				Object cause = args.length > 0 ? args[0] : null;
				SocketIO.this.callback.onError(new SocketIOException(event + ": " + cause,
						cause instanceof Throwable ? (Throwable) cause : null));
			}
		});
	}

	private void awaitConstructed() {
		try {
			constructed.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** JSONObject, JSONArray, String and number arguments go out as they are. */
	public void emit(String event, Object... args) {
		socket.emit(event, args);
	}

	public void disconnect() {
		socket.disconnect();
	}
}
