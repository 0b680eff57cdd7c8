/*
 * An immutable host and port pair. Both fields are set once in the constructor and only read
 * afterwards.
 */
package com.melsatec.xsocket.tcp.client.bean;

/**
 * Host and port of the socket server.
 */
public class ServerAddress {
    private final String host;
    private final int port;

    public ServerAddress(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}
