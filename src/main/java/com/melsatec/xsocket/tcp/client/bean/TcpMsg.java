package com.melsatec.xsocket.tcp.client.bean;

import java.nio.charset.Charset;

/**
 * One message of the socket protocol: one line of UTF-8 text (see app.socket.TcpConnection).
 */
public class TcpMsg {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final byte[][] payloads;

    public TcpMsg(byte[] payload) {
        this.payloads = new byte[][]{payload};
    }

    public String getText() {
        // Only the first payload is decoded; bytes that are not valid UTF-8 become replacement
        // characters.
        return new String(payloads[0], UTF8);
    }

    /**
     * The internal array itself is returned, so changes made through it reach this message.
     */
    public byte[][] getPayloads() {
        return payloads;
    }
}
