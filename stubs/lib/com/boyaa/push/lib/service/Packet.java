/*
 * Stand-in for the boyaa socket library (com.boyaa.push.lib.service): one outgoing frame.
 * Written from the app's caller (TcpClient), not from the library's code.
 */
package com.boyaa.push.lib.service;

import java.nio.charset.Charset;

/**
 * A frame to send. It goes on the wire as the UTF-8 bytes of the packed text, with nothing added:
 * the app's frames carry their own head and tail.
 */
public class Packet {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private byte[] data = new byte[0];

    /**
     * Sets the frame's text.
     */
    public void pack(String text) {
        data = text == null ? new byte[0] : text.getBytes(UTF_8);
    }

    byte[] getPacket() {
        return data;
    }
}
