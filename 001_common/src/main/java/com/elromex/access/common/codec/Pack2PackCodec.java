/*
 * Netty handler that runs outbound buffers through the codec listener's encode and inbound buffers
 * through a per-channel PackDecoder, logging every buffer as spaced text. Because one instance is
 * shared by many channels, the per-channel decoder and connection live in channel attributes
 * rather than fields. channelActive must run before decode so that the DECODER_KEY attribute is
 * set, and channelInactive releases that decoder. Logging goes to the pack listener when one is
 * given, otherwise to the connection's debug output.
 */
package com.elromex.access.common.codec;

import com.elromex.access.common.exception.CodecException;
import com.elromex.access.common.exception.ErrorCode;
import com.elromex.access.common.listener.PackCodecListener;
import com.elromex.access.common.listener.ProtoPackListener;
import com.elromex.access.common.tcp.TcpConnection;
import com.elromex.access.common.util.ProtoUtil;

import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageCodec;

import java.util.List;

/**
 * 包编码器
 */
@ChannelHandler.Sharable
public class Pack2PackCodec extends MessageToMessageCodec<ByteBuf, ByteBuf> {

    /**
     * May be null; in that case logProto falls back to the connection's debug log.
     */
    private final ProtoPackListener packListener;

    private final PackCodecListener codecListener;

    @Override
    protected void encode(ChannelHandlerContext ctx, ByteBuf packBuf, List<Object> list) {
        // The encoded buffer is added to the outbound list in place of the input.
        ByteBuf protoBuf = codecListener.encode(packBuf);

        list.add(protoBuf);
        logProto(ctx.channel().attr(ProtoUtil.CONN_KEY).get(), false, protoBuf);
    }

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf packBuf, List<Object> list) throws Exception {
        Channel channel = ctx.channel();
        TcpConnection connection = channel.attr(ProtoUtil.CONN_KEY).get();

        // Logged before decoding, so the raw bytes are recorded even if the decoder throws.
        logProto(connection, true, packBuf);
        codecListener.decode(channel.attr(ProtoUtil.DECODER_KEY).get(), packBuf, list);

        // If the decoder emitted nothing and notRecvMsg() is true, the bytes are rejected with
        // NOT_FIND_AGREEMENT.
        if(list.isEmpty() && connection.notRecvMsg()) {
            throw new CodecException(ErrorCode.NOT_FIND_AGREEMENT, "未收到正确的包");
        }
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        // A fresh decoder per channel keeps each decoder's hasHead and out state from leaking
        // between channels that share this handler.
        ctx.channel().attr(ProtoUtil.DECODER_KEY).set(codecListener.newPackDecoder());
        super.channelActive(ctx);
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        // This assumes channelActive stored a decoder.
        ctx.channel().attr(ProtoUtil.DECODER_KEY).get().release();
        super.channelInactive(ctx);
    }

    private void logProto(TcpConnection connection, boolean isUp, ByteBuf protoBuf){
        if(packListener != null){
            String msgStr = ProtoUtil.wholeStrWithSpace(protoBuf);
            if(isUp) packListener.receive(connection, msgStr);
            else packListener.send(connection, msgStr);
        }else{
            connection.debug("{} {}", isUp? "recv": "send", ProtoUtil.wholeStrWithSpace(protoBuf));
        }
    }

    public Pack2PackCodec(ProtoPackListener packListener, PackCodecListener codecListener) {
        this.packListener = packListener;
        this.codecListener = codecListener;
    }

}
