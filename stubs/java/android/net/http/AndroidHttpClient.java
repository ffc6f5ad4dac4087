// Stand-in for android.net.http.AndroidHttpClient (removed from the Android platform): a client
// with the app's user agent that hands each request on to Apache httpclient 4.5.
package android.net.http;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.protocol.HttpContext;

public final class AndroidHttpClient {

	private final CloseableHttpClient client;

	private AndroidHttpClient(CloseableHttpClient client) {
		this.client = client;
	}

	/**
	 * Like the platform class, it does not follow redirects. The https socket factory is our own:
	 * httpclient's default one needs classes that the android.jar's leftover org.apache.http
	 * classes shadow (they come first on the class path).
	 */
	public static AndroidHttpClient newInstance(String userAgent) {
		return new AndroidHttpClient(HttpClientBuilder.create()
				.setUserAgent(userAgent)
				.disableRedirectHandling()
				.setSSLSocketFactory(new TlsSocketFactory())
				.build());
	}

	public HttpResponse execute(HttpUriRequest request) throws IOException {
		return client.execute(request);
	}

	public void close() {
		try {
			client.close();
		} catch (IOException e) {
			// Nothing left to release.
		}
	}

	/** TLS over the platform's default SSLSocketFactory; the handshake checks the host name. */
	private static final class TlsSocketFactory implements LayeredConnectionSocketFactory {

		@Override
		public Socket createSocket(HttpContext context) throws IOException {
			return new Socket();
		}

		@Override
		public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host,
				InetSocketAddress remoteAddress, InetSocketAddress localAddress, HttpContext context)
				throws IOException {
			Socket plain = PlainConnectionSocketFactory.getSocketFactory().connectSocket(connectTimeout,
					socket, host, remoteAddress, localAddress, context);
			return createLayeredSocket(plain, host.getHostName(), remoteAddress.getPort(), context);
		}

		@Override
		public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context)
				throws IOException {
			SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault())
					.createSocket(socket, target, port, true);
			SSLParameters parameters = ssl.getSSLParameters();
			parameters.setEndpointIdentificationAlgorithm("HTTPS");
			ssl.setSSLParameters(parameters);
			ssl.startHandshake();
			return ssl;
		}
	}
}
