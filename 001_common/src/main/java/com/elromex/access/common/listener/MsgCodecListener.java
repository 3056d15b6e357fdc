/*
 * Pluggable message layer: initProperties receives configuration, encode turns a TcpProtoMsg into
 * outbound objects, and decode builds a message of the requested class from a pack buffer.
 */
package com.elromex.access.common.listener;

import com.elromex.access.common.AccessProperties;
import com.elromex.access.common.tcp.TcpProtoMsg;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;

import java.util.List;

public interface MsgCodecListener {

    void initProperties(AccessProperties properties);

    void encode(TcpProtoMsg msg, List<Object> out);

    TcpProtoMsg decode(ChannelHandlerContext ctx, ByteBuf packBuf, Class<? extends TcpProtoMsg> msgClass) throws Exception;

}
