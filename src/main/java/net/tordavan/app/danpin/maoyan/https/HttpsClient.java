package net.tordavan.app.danpin.maoyan.https;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.DnsResolver;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.ssl.DefaultHostnameVerifier;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.impl.conn.SystemDefaultDnsResolver;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.Socket;
import java.net.URI;
import java.net.UnknownHostException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;

/**
 * The HTTP(S) client HttpsUtil downloads door-bell alarm files with; one shared instance.
 *
 * Android's own copies of some org.apache.http.conn.ssl classes are older than httpclient 4.5's,
 * and httpclient's SSLConnectionSocketFactory fails to load against them. So the client is built
 * with its own connection registry, whose https sockets are the platform's default TLS sockets,
 * checked against the host name with httpclient's DefaultHostnameVerifier.
 *
 * httpclient's own plain sockets connect directly, to an address it has looked up itself. The
 * platform's sockets follow the JVM's proxy selector instead (a SOCKS proxy set with
 * socksProxyHost, say), so this client's sockets do the same: a host reached through a SOCKS
 * proxy is connected by name and left for the proxy to look up.
 */
public class HttpsClient {
    private static HttpClient httpClient;

    public static synchronized HttpClient getHttpClient() {
        // Built once on first use; later calls get the same client and connection pool.
        if (httpClient == null) {
            Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory>create()
                    .register("http", new PlainSocketFactory())
                    .register("https", new TlsSocketFactory())
                    .build();
            // The pool looks host names up before connecting, so without ProxyDnsResolver a name
            // known only to the SOCKS proxy would fail with UnknownHostException.
            httpClient = HttpClients.custom()
                    .setConnectionManager(new PoolingHttpClientConnectionManager(registry, new ProxyDnsResolver()))
                    .build();
        }
        return httpClient;
    }

    /**
     * The SOCKS proxy the JVM's proxy selector gives for connections to the host, or null when
     * they go directly.
     */
    private static Proxy socksProxy(String host) {
        for (Proxy proxy : ProxySelector.getDefault().select(URI.create("socket://" + host))) {
            if (proxy.type() == Proxy.Type.SOCKS) {
                return proxy;
            }
        }
        return null;
    }

    /**
     * Looks host names up with the system, except those the SOCKS proxy looks up: they get a
     * placeholder address, which PlainSocketFactory does not use.
     */
    private static class ProxyDnsResolver implements DnsResolver {

        @Override
        public InetAddress[] resolve(String host) throws UnknownHostException {
            if (socksProxy(host) == null) {
                return SystemDefaultDnsResolver.INSTANCE.resolve(host);
            }
            // One address, carrying the host name; PlainSocketFactory never connects to it, since
            // its own proxy check connects by name.
            return new InetAddress[]{InetAddress.getByAddress(host, new byte[4])};
        }
    }

    /**
     * Plain sockets, through the SOCKS proxy the JVM's proxy selector gives (connected by host
     * name), else directly to the looked-up address.
     */
    private static class PlainSocketFactory implements ConnectionSocketFactory {

        @Override
        public Socket createSocket(HttpContext context) {
            return new Socket();
        }

        @Override
        public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
                                    InetSocketAddress localAddress, HttpContext context) throws IOException {
            Proxy proxy = socksProxy(host.getHostName());
            // A proxied socket must be made with the proxy, so the socket the pool offers is not
            // used then.
            Socket plain = proxy != null ? new Socket(proxy) : socket != null ? socket : createSocket(context);
            if (localAddress != null) {
                plain.bind(localAddress);
            }
            // An unresolved address lets the SOCKS proxy look the name up; the port still comes
            // from remoteAddress, such as 443 for https.
            plain.connect(proxy != null ? InetSocketAddress.createUnresolved(host.getHostName(), remoteAddress.getPort())
                    : remoteAddress, connectTimeout);
            return plain;
        }
    }

    /**
     * Connects a plain socket, then layers TLS over it and verifies the peer's host name.
     */
    private static class TlsSocketFactory extends PlainSocketFactory implements LayeredConnectionSocketFactory {

        @Override
        public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
                                    InetSocketAddress localAddress, HttpContext context) throws IOException {
            // TLS is layered after the plain connect, so https goes through the same proxy as
            // plain http.
            Socket plain = super.connectSocket(connectTimeout, socket, host, remoteAddress, localAddress, context);
            return createLayeredSocket(plain, host.getHostName(), remoteAddress.getPort(), context);
        }

        @Override
        public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context) throws IOException {
            // target is the host name, not the placeholder address; autoClose true means closing
            // the TLS socket also closes the plain one.
            SSLSocket ssl = (SSLSocket) HttpsURLConnection.getDefaultSSLSocketFactory().createSocket(socket, target, port, true);
            // The handshake runs first so the session checked below holds the peer's certificate.
            ssl.startHandshake();
            // The platform's TLS socket checks the certificate chain but not the host name, so the
            // name is checked here.
            if (!new DefaultHostnameVerifier().verify(target, ssl.getSession())) {
                // Closing on a mismatch also closes the plain socket beneath, so nothing is left
                // open.
                ssl.close();
                throw new SSLPeerUnverifiedException("certificate does not match " + target);
            }
            return ssl;
        }
    }
}
