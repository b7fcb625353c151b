/*
 * Stand-in for the boyaa socket library (com.boyaa.push.lib.service): a real TCP client over a
 * plain java.net.Socket. Written from the app's caller (TcpClient), not from the library's code.
 */
package com.boyaa.push.lib.service;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;

/**
 * TCP client for one server. open() connects and returns once the connection is up or has failed,
 * so isNeedConn() answers for it straight away (DeviceControl asks right after socketConnect()).
 * The socket is made with the host name left unresolved, so a SOCKS proxy set for the JVM
 * (socksProxyHost) carries the connection. A reader thread hands each received text to
 * ISocketResponse.onSocketResponse and reports a lost connection through onDisconect().
 */
public class Client {

    private static final String TAG = "Client";
    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final ISocketResponse response;
    private String host;
    private int port;
    private Socket socket;

    public Client(Context context, ISocketResponse response) {
        this.response = response;
    }

    /**
     * Connects to host:port unless already connected there.
     */
    public synchronized void open(String host, int port) {
        if (socket != null && host.equals(this.host) && port == this.port) {
            return;
        }
        closeSocket();
        this.host = host;
        this.port = port;
        connect();
    }

    /**
     * Drops the current connection, if any, and connects again to the last host and port.
     */
    public synchronized void reconn() {
        closeSocket();
        if (host != null) {
            connect();
        }
    }

    /**
     * Closes the connection; no onDisconect() follows.
     */
    public synchronized void close() {
        closeSocket();
    }

    /**
     * @return true while there is no open connection
     */
    public synchronized boolean isNeedConn() {
        return socket == null;
    }

    /**
     * Writes the packet's bytes on the calling thread.
     *
     * @return the number of bytes written, or -1 when not connected or the write failed
     */
    public int send(Packet packet) {
        Socket s;
        synchronized (this) {
            s = socket;
        }
        if (s == null) {
            return -1;
        }
        byte[] data = packet.getPacket();
        try {
            synchronized (s) {
                OutputStream out = s.getOutputStream();
                out.write(data);
                out.flush();
            }
            return data.length;
        } catch (IOException e) {
            Log.w(TAG, "send failed: " + e);
            lost(s);
            return -1;
        }
    }

    private void connect() {
        Socket s = new Socket();
        try {
            s.connect(InetSocketAddress.createUnresolved(host, port), CONNECT_TIMEOUT_MS);
        } catch (IOException e) {
            Log.w(TAG, "connect to " + host + ":" + port + " failed: " + e);
            try {
                s.close();
            } catch (IOException ignored) {
            }
            return;
        }
        socket = s;
        Thread reader = new Thread(new ReadLoop(s), "Client-reader");
        reader.setDaemon(true);
        reader.start();
    }

    private void closeSocket() {
        if (socket != null) {
            Socket s = socket;
            socket = null;
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Forgets the socket if it is still the current one and reports the loss.
     */
    private void lost(Socket s) {
        synchronized (this) {
            if (socket != s) {
                return;
            }
            closeSocket();
        }
        response.onDisconect();
    }

    private class ReadLoop implements Runnable {
        private final Socket s;

        ReadLoop(Socket s) {
            this.s = s;
        }

        @Override
        public void run() {
            char[] buf = new char[8192];
            try {
                InputStreamReader in = new InputStreamReader(s.getInputStream(), UTF_8);
                int n;
                while ((n = in.read(buf)) > 0) {
                    response.onSocketResponse(new String(buf, 0, n));
                }
            } catch (IOException e) {
                Log.i(TAG, "read ended: " + e);
            }
            lost(s);
        }
    }
}
