/*
 * Callbacks about a TcpConnection's lifecycle on the client side: creation, authentication and
 * closing.
 */
package com.elromex.access.common.listener;

import com.elromex.access.common.tcp.TcpConnection;

public interface ClientConnListener {

    void beCreated(TcpConnection connection);

    void beAuthed(TcpConnection connection);

    void beClosed(TcpConnection connection);

}
