/*
 * Describes a connection: its protocol, address and authentication message; Keep adds an idle
 * timeout and heartbeat message.
 */
package com.elromex.access.common.client;

import com.elromex.access.common.codec.Agreement;
import com.elromex.access.common.tcp.TcpListenerMsg;
import com.elromex.access.common.util.XyMsg;

public interface Client {
    Agreement agreement();
    String connIp();
    Integer connPort();
    XyMsg authInfo();
    /**
     * Both send bodies do nothing; ClientAspect replaces them with delivery through the client's
     * connection handler.
     */
    default void sendMsg(XyMsg xyMsg){};
    default void sendListenerMsg(TcpListenerMsg listenerMsg){};

    interface Keep extends Client{
        int idleTimeout();
        XyMsg heartbeat();
    }
}
