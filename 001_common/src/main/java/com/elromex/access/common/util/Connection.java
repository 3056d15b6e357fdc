/*
 * Wraps a Netty channel with the peer's IP and port, which are captured once at construction, and
 * logs every message prefixed by that address through one shared logger; close() logs its cause
 * before closing the channel.
 */
package com.elromex.access.common.util;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;

import java.net.InetSocketAddress;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Connection {

    private static final Logger log = LoggerFactory.getLogger(Connection.class);

    public final Channel channel;
    public final String remoteHost;
    public final int remotePort;

    public Connection(Channel channel) {
        this.channel = channel;
        // The remote address is read only here, so the channel must already be connected and its
        // address must be an InetSocketAddress.
        InetSocketAddress isa = (InetSocketAddress) channel.remoteAddress();
        remoteHost = isa.getAddress().getHostAddress();
        remotePort = isa.getPort();
    }

    public ChannelFuture close(String closeCause) {
        info("{}", closeCause);
        return channel.close();
    }

    public void debug(String infoDesc, Object... objects) {
        // The guard avoids building the address prefix string when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug(desc() + infoDesc, objects);
        }
    }

    public void info(String infoDesc, Object... objects) {
        log.info(desc() + infoDesc, objects);
    }

    public void error(Throwable throwable) {
        log.error(desc(), throwable);
    }

    public void error(String errorDesc, Throwable throwable) {
        log.error(desc() + errorDesc, throwable);
    }

    public String desc() {
        return "[" + remoteHost + ":" + remotePort + "] ";
    }
}
