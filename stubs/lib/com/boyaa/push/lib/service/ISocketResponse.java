/*
 * Stand-in for the boyaa socket library (com.boyaa.push.lib.service): the listener a Client
 * reports to. Written from the app's caller (TcpClient), not from the library's code.
 */
package com.boyaa.push.lib.service;

/**
 * Called on the Client's reader thread.
 */
public interface ISocketResponse {

    /**
     * Text received from the server: one call per read, so it may hold several frames, exactly
     * as the server wrote them (UTF-8).
     */
    void onSocketResponse(String resp);

    /**
     * The connection was lost (not called after close()).
     */
    void onDisconect();
}
