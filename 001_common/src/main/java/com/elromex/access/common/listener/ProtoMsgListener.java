/*
 * Observer told of protocol messages received upstream and sent downstream, along with their
 * connection.
 */
package com.elromex.access.common.listener;

import com.elromex.access.common.tcp.TcpProtoMsg;
import com.elromex.access.common.util.Connection;

public interface ProtoMsgListener {

    void receive(Connection connection, TcpProtoMsg upMsg);

    void send(Connection connection, TcpProtoMsg downMsg);

}
