/*
 * Holds the options a TcpConnection reads; the nested builder sets them on one instance, and
 * autoReconnect starts out true.
 */
package app.socket;

/**
 * Settings of a TcpConnection.
 */
public class TcpConfig {
    boolean autoReconnect = true;

    public static class Builder {
        private final TcpConfig config = new TcpConfig();

        public Builder setAutoReconnect(boolean autoReconnect) {
            config.autoReconnect = autoReconnect;
            return this;
        }

        public TcpConfig build() {
            return config;
        }
    }
}
