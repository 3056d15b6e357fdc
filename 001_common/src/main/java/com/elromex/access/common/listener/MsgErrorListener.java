/*
 * Callback that turns a failed upstream message, its connection and error code into a result
 * object.
 */
package com.elromex.access.common.listener;

import com.elromex.access.common.exception.ErrorCode;
import com.elromex.access.common.tcp.TcpConnection;
import com.elromex.access.common.tcp.TcpProtoMsg;

public interface MsgErrorListener {

    Object upMsgProcessError(TcpConnection connection, TcpProtoMsg upMsg, ErrorCode errorCode);

}
