/*
 * Converts between Wqg6Msg and raw bytes. encode writes the header in order: id, VIN, version, a
 * no-encryption flag and a 2-byte length. It follows these with the 6-byte collection time and the
 * body. decode reads the same header fields back and skips the length. It leaves the collection
 * time in dataBuf, where Wqg6Connection.fillUpMsg later reads it.
 */
package com.elromex.access.common.xy_wqg6;

import com.elromex.access.common.AccessProperties;
import com.elromex.access.common.listener.MsgCodecListener;
import com.elromex.access.common.tcp.TcpProtoMsg;
import com.elromex.access.common.util.ProtoUtil;
import com.elromex.access.common.xy_ne.NeConstant;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;

import java.util.List;

/**
 * 消息编解码器
 */
public class Wqg6MsgCodec implements MsgCodecListener{

    @Override
    public void initProperties(AccessProperties accessProperties) {

    }

    @Override
    public void encode(TcpProtoMsg downMsg, List<Object> out) {
        Wqg6Msg wqg6Msg = (Wqg6Msg) downMsg;

        int dataLen = wqg6Msg.dataBuf == null ? 0 : wqg6Msg.dataBuf.readableBytes();
        // Only an initial capacity; an Unpooled heap buffer grows if more is written.
        ByteBuf dataBuf = Unpooled.buffer(dataLen + 28);
        dataBuf.writeByte(wqg6Msg.id);
        int vinLen = ProtoUtil.writeString(dataBuf, wqg6Msg.msgKey());
        // Pads short VINs with zero bytes to the fixed field width. A longer VIN gets no padding.
        if (vinLen < NeConstant.VIN_LEN) {
            dataBuf.writeZero(NeConstant.VIN_LEN - vinLen);
        }

        dataBuf.writeByte(wqg6Msg.version);
        dataBuf.writeByte(NeConstant.NO_CRYPT);
        // For a 10-byte body this writes 16.
        dataBuf.writeShort(dataLen + 6); //数据长度，含6字节的采集时间

        ProtoUtil.writeCollTime(dataBuf, wqg6Msg.collTime);
        if (dataLen > 0) {
            dataBuf.writeBytes(wqg6Msg.dataBuf);
        }

        out.add(dataBuf);
    }

    @Override
    public Wqg6Msg decode(ChannelHandlerContext ctx, ByteBuf in, Class<? extends TcpProtoMsg> msgCls) {
        Wqg6Msg protoMsg = new Wqg6Msg();
        protoMsg.id = in.readUnsignedByte();
        protoMsg.key = ProtoUtil.readString(in, NeConstant.VIN_LEN);
        protoMsg.version = in.readUnsignedByte();
        protoMsg.cryptType = in.readByte();
        in.skipBytes(2);
        // The rest of the input buffer becomes the body without a copy. It still starts with the
        // collection time, and the skipped length field is not checked against it.
        protoMsg.dataBuf = in;
        return protoMsg;
    }
}
