/*
 * Turns a NeMsg into body bytes and back. encode writes id, answer id, VIN, encryption flag,
 * length, collection time and then the payload. decode reads the same header and leaves the rest
 * in the input buffer. Head bytes and checksum are handled by the pack codec and decoder.
 */
package com.elromex.access.common.xy_ne;

import com.elromex.access.common.AccessProperties;
import com.elromex.access.common.listener.MsgCodecListener;
import com.elromex.access.common.tcp.TcpProtoMsg;
import com.elromex.access.common.util.ProtoUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;

import java.util.List;

/**
 * 消息编解码器
 */
public class NeMsgCodec implements MsgCodecListener{

    @Override
    public void initProperties(AccessProperties accessProperties) {

    }

    @Override
    public void encode(TcpProtoMsg downMsg, List<Object> out) {
        NeMsg neMsg = (NeMsg) downMsg;

        int dataLen = neMsg.dataBuf == null ? 0 : neMsg.dataBuf.readableBytes();
        // 28 = 1 id + 1 answer id + 17 VIN + 1 encryption flag + 2 length + 6 collection time.
        ByteBuf dataBuf = Unpooled.buffer(dataLen + 28);
        dataBuf.writeByte(neMsg.id);//消息id
        dataBuf.writeByte(neMsg.answerId); //应答id
        int vinLen = ProtoUtil.writeString(dataBuf, neMsg.msgKey());//车vin
        // Pads the VIN field with zero bytes up to 17, e.g. a 15-byte key gets 2 zeros.
        if (vinLen < NeConstant.VIN_LEN) {
            dataBuf.writeZero(NeConstant.VIN_LEN - vinLen);
        }

        dataBuf.writeByte(NeConstant.NO_CRYPT);
        // The length counts the collection time and the payload, e.g. a 10-byte payload writes 16.
        dataBuf.writeShort(dataLen + 6); //数据长度，含6字节的采集时间

        ProtoUtil.writeCollTime(dataBuf, neMsg.collTime);
        if (dataLen > 0) {
            dataBuf.writeBytes(neMsg.dataBuf);
        }

        out.add(dataBuf);
    }

    @Override
    public NeMsg decode(ChannelHandlerContext ctx, ByteBuf in, Class<? extends TcpProtoMsg> msgCls) {
        NeMsg neMsg = new NeMsg();
        neMsg.id = in.readUnsignedByte();
        neMsg.answerId = in.readUnsignedByte();

        neMsg.key = ProtoUtil.readString(in, NeConstant.VIN_LEN);

        neMsg.cryptType = in.readByte();
        // Skips the 2-byte length without checking it; the remaining bytes, starting with the
        // collection time, stay in the shared input buffer and become dataBuf without a copy.
        in.skipBytes(2);
        neMsg.dataBuf = in;
        return neMsg;
    }
}
