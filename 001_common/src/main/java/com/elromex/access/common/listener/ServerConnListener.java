/*
 * Server-side lifecycle callbacks for a TcpConnection; creation also passes a TcpProtoMsg named
 * downMsg.
 */
package com.elromex.access.common.listener;

import com.elromex.access.common.tcp.TcpConnection;
import com.elromex.access.common.tcp.TcpProtoMsg;

public interface ServerConnListener {

    void beCreated(TcpConnection connection, TcpProtoMsg downMsg);

    void beAuthed(TcpConnection connection);

    void beClosed(TcpConnection connection);

}
