/*
 * Converts between raw ByteBuf packets and protocol messages in a Netty pipeline, handing the
 * byte-level work to a MsgCodecListener and reporting traffic to an optional ProtoMsgListener.
 * Outbound messages of msgClass are used as they are, while other messages are converted by the
 * MethodAdapter before encoding. Inbound buffers are decoded into msgClass instances. The
 * TcpConnection is read from the ProtoUtil.CONN_KEY channel attribute on each call, so that
 * attribute must be set before traffic flows. The handler keeps no per-channel state, which lets
 * one instance be shared.
 */
package com.elromex.access.common.codec;

import com.elromex.access.common.exception.CodecException;
import com.elromex.access.common.listener.MsgCodecListener;
import com.elromex.access.common.listener.ProtoMsgListener;
import com.elromex.access.common.tcp.TcpConnection;
import com.elromex.access.common.tcp.TcpProtoMsg;
import com.elromex.access.common.util.Connection;
import com.elromex.access.common.util.ProtoUtil;
import com.elromex.access.common.util.XyMsg;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageCodec;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

/**
 * 包编码器
 */
@ChannelHandler.Sharable
public class Pack2MsgCodec extends MessageToMessageCodec<ByteBuf, XyMsg> {

    private final ProtoMsgListener msgListener;

    private final MsgCodecListener codecListener;

    private final MethodAdapter methodAdapter;

    /**
     * Outbound messages of this type skip the adapter, and decoding produces this type.
     */
    private final Class<? extends TcpProtoMsg> msgClass;

    @Override
    protected final void encode(ChannelHandlerContext ctx, XyMsg xyMsg, List<Object> list) throws Exception {
        TcpConnection connection = ctx.channel().attr(ProtoUtil.CONN_KEY).get();
        TcpProtoMsg msg = null;
        try {
            // A message already of msgClass only gets its connection fields filled in; anything
            // else is converted by the adapter.
            if(msgClass.isAssignableFrom(xyMsg.getClass())){
                msg = (TcpProtoMsg) xyMsg;
                connection.fillDownMsg(msg);
            }else {
                msg = methodAdapter.processDownMsg(connection, xyMsg, msgClass);
            }
            codecListener.encode(msg, list);
        } finally {
            if(msg != null) {
                msg.release();
            }
        }
        if(msg == null) return;

        connection.incSendCount();
        if (msgListener != null) {
            // Each buffer the codec produced is reported separately, with the message's dataBuf
            // pointed at it.
            for (Object out : list) {
                msg.dataBuf = (ByteBuf) out;
                msgListener.send(connection, msg);
            }
        }
    }

    @Override
    protected final void decode(ChannelHandlerContext ctx, ByteBuf packBuf, List<Object> list) throws Exception {
        TcpProtoMsg protoMsg = codecListener.decode(ctx, packBuf, msgClass);
        if(protoMsg == null) return;

        if (msgListener != null) {
            msgListener.receive(ctx.channel().attr(ProtoUtil.CONN_KEY).get(), protoMsg);
        }

        // MessageToMessageCodec releases the input buffer after decode returns, so a message that
        // reuses that buffer needs one extra reference to stay readable downstream.
        if(protoMsg.dataBuf == packBuf) packBuf.retain();
        list.add(protoMsg);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        TcpConnection connection = ctx.channel().attr(ProtoUtil.CONN_KEY).get();
        // An I/O error whose message starts with the forced-close text closes the connection with
        // a reason; other I/O errors go to connection.error.
        if(cause instanceof IOException){
            String causeMsg = cause.getMessage();
            if(causeMsg != null && causeMsg.startsWith("远程主机强迫关闭")) connection.close("强制关闭了连接");
            else connection.error(cause);
        }else{
            // One level of wrapping is removed. A CodecException only raises the connection's
            // error count, while other failures go to connection.error, with an
            // InvocationTargetException replaced by its cause.
            Throwable realCause = cause.getCause() == null ? cause : cause.getCause();
            if(realCause instanceof CodecException){
                connection.incErrorCount(realCause.getMessage());
            } else {
                connection.error(realCause instanceof InvocationTargetException? realCause.getCause(): realCause);
            }
        }
    }

    public Pack2MsgCodec(ProtoMsgListener msgListener, MsgCodecListener codecListener, MethodAdapter methodAdapter, Class<? extends TcpProtoMsg> msgClass) {
        this.msgListener = msgListener;
        this.codecListener = codecListener;
        this.methodAdapter = methodAdapter;
        this.msgClass = msgClass;
    }

}
