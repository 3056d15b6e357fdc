/*
 * Callbacks that handle a received upstream message, with a flag for checking authorisation,
 * process a reply to an upstream message and return a boolean, and send a listener message on a
 * channel.
 */
package com.elromex.access.common.listener;

import com.elromex.access.common.tcp.TcpConnection;
import com.elromex.access.common.tcp.TcpListenerMsg;
import com.elromex.access.common.tcp.TcpProtoMsg;
import com.elromex.access.common.tcp.TcpReplyMsg;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;

public interface MsgHandlerListener {

    void handlerReceiveMsg(ChannelHandlerContext ctx, TcpConnection connection, TcpProtoMsg upMsg, boolean checkAuth);

    boolean handlerReplyMsg(TcpConnection connection, TcpProtoMsg upMsg, TcpReplyMsg replyMsg);

    void sendListenerMsg(Channel channel, TcpListenerMsg listenerMsg);

}
