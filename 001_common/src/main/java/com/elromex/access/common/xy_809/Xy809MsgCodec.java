/*
 * Converts between Xy809Msg and bytes. encode writes a 22-byte header (length, sn, id, key, three
 * version bytes, encrypt flag, decrypt key) and then the body. decode reads the same fields back
 * in the same order. The length field counts 4 more bytes than this class handles.
 */
package com.elromex.access.common.xy_809;

import com.elromex.access.common.AccessProperties;
import com.elromex.access.common.exception.CodecException;
import com.elromex.access.common.exception.ErrorCode;
import com.elromex.access.common.listener.MsgCodecListener;
import com.elromex.access.common.tcp.TcpProtoMsg;
import com.elromex.access.common.util.ProtoUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;

import java.util.List;

/**
 * 809 协议编解码
 */
public class Xy809MsgCodec implements MsgCodecListener {

    @Override
    public void initProperties(AccessProperties accessProperties) {}

    @Override
    public void encode(TcpProtoMsg downMsg, List<Object> list) {
        Xy809Msg protoMsg = ((Xy809Msg)downMsg);
        // A null dataBuf counts as an empty body, so only the header is written.
        int bodyLength = protoMsg.dataBuf != null ? protoMsg.dataBuf.readableBytes() : 0;
        ByteBuf buf = Unpooled.buffer(bodyLength + 22);

        //标识长度：整包长度（含包头、包尾及CRC校验码）
        buf.writeInt(bodyLength + 26);
        buf.writeInt(protoMsg.sn);
        buf.writeShort(protoMsg.id);
        buf.writeInt((int)protoMsg.key);

        // version must hold exactly 3 bytes, or the header no longer lines up with what decode
        // reads.
        buf.writeBytes(protoMsg.version);
        buf.writeBoolean(protoMsg.encrypt);
        // A null decryptKey is sent as 0, and decode reads it back as an unsigned Long.
        buf.writeInt(protoMsg.decryptKey == null ? 0 : protoMsg.decryptKey.intValue());

        if(bodyLength != 0){
            buf.writeBytes(protoMsg.dataBuf);
        }

        list.add(buf);
    }

    @Override
    public Xy809Msg decode(ChannelHandlerContext ctx, ByteBuf out, Class<? extends TcpProtoMsg> msgClass)
                                 throws Exception {
        // Example: a 30-byte buffer (22 header plus 8 body) must carry a length field of 34.
        int dataLen = out.readableBytes() + 4; //4为包头、包尾及CRC校验码的长度

        long packLen = out.readUnsignedInt();
        if(packLen != dataLen){
            throw new CodecException(ErrorCode.LEN_CHECK_FAILURE,
                    "协议数据包实际长度(" + dataLen + ")不等于数据包中标识长度(" + packLen + ")");
        }

        Xy809Msg protoMsg = new Xy809Msg();

        protoMsg.sn = out.readInt();
        protoMsg.id = out.readUnsignedShort();
        protoMsg.key = out.readInt();

        protoMsg.version = ProtoUtil.readBytes(out, 3);
        protoMsg.encrypt = out.readByte() != 0;
        protoMsg.decryptKey = out.readUnsignedInt();

        // The remainder of out, now positioned at the body, becomes dataBuf by reference, so the
        // message shares out's contents.
        protoMsg.dataBuf = out;
        return protoMsg;
    }
}
