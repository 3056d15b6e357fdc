/*
 * Converts between _808Msg objects and 808 frames. Each header carries the id, a 16-bit property
 * word holding the body length and the new-protocol, encryption and split bits, an optional
 * version byte, the key and a serial. encode cuts a multi-pack message into consecutive frames
 * with rising serials. decode checks the length and returns an unsplit message directly. For split
 * frames it feeds an _808PackSplicer kept on the channel and acknowledges each packet with 0x8001,
 * returning null until every pack has arrived. initProperties must be called before decode.
 */
package com.elromex.access.common._808;

import com.elromex.access.common.AccessProperties;
import com.elromex.access.common.exception.CodecException;
import com.elromex.access.common.exception.ErrorCode;
import com.elromex.access.common.listener.MsgCodecListener;
import com.elromex.access.common.tcp.TcpProtoMsg;
import com.elromex.access.common.util.ProtoUtil;
import com.elromex.access.common.util.XyMsg;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.util.Attribute;
import io.netty.util.AttributeKey;

import java.util.List;

/**
 *  description: 808协议包编解码
 */
public class _808MsgCodec implements MsgCodecListener {

    /**
     * These are bit positions inside the property word, and encode and decode use the same
     * positions.
     */
    private final int DECRYPT_INDEX = 10;  //消息体属性 - 数据加密标识
    private final int SPLIT_INDEX = 13;    //消息体属性 - 分包标识
    private final int NEWXY_INDEX = 14;    //消息体属性 - 新协议标识

    private AccessProperties.Xy808 properties;

    @Override
    public void initProperties(AccessProperties accessProperties) {
        properties = accessProperties.getXy808();
    }

    @Override
    public void encode(TcpProtoMsg protoMsg, List<Object> list) {
        _808Msg downMsg = (_808Msg) protoMsg;
        int dataLen = downMsg.dataBuf == null ? 0 : downMsg.dataBuf.readableBytes();

        boolean newXy = downMsg.isNewXy();
        if(downMsg.packCount == 1){
            ByteBuf outBuf = writeMsg(downMsg, downMsg.sn, dataLen, false, newXy);
            if(dataLen > 0) outBuf.writeBytes(downMsg.dataBuf);
            list.add(outBuf);
        }else {
            int sn = downMsg.sn;
            // For example, a 1000-byte body in 3 packs gives 333 bytes for packs 1 and 2, and the
            // last pack gets 333 + 1000 % 3 = 334.
            int packSize = dataLen / downMsg.packCount;
            for(int packIndex = 1; packIndex <= downMsg.packCount; packIndex++){
                if(packIndex == downMsg.packCount) packSize += dataLen % downMsg.packCount;
                ByteBuf outBuf = writeMsg(downMsg, sn, packSize, true, newXy);
                // Split frames carry the total count and the 1-based index after the header, which
                // are the 4 extra bytes that decode subtracts.
                outBuf.writeShort(downMsg.packCount);
                outBuf.writeShort(packIndex);
                // writeBytes(src, length) advances the source's reader index, so each pack takes
                // the next slice of the body.
                outBuf.writeBytes(downMsg.dataBuf, packSize);
                list.add(outBuf);
                // Serials rise by one per pack, staying inside the block that
                // _808Connection.fillDownMsg reserved.
                sn++;
            }
        }
    }


    private ByteBuf writeMsg(_808Msg protoMsg, int sn, int packSize, boolean split, boolean newXy){
        // This only sizes the initial capacity, because the Unpooled heap buffer grows if writeKey
        // writes more bytes.
        int headLen = newXy ? 17 : 12; //head
        ByteBuf outBuf = Unpooled.buffer(packSize + (split ? headLen + 4 : headLen));
        outBuf.writeShort(protoMsg.id);
        // Only the bits covered by MAX_PACK_LEN hold the length, and the flag bits are then set on
        // top of them.
        int prop = packSize & _808Constant.MAX_PACK_LEN;
        if(newXy) prop = ProtoUtil.setBitOne(prop, NEWXY_INDEX);
        if(protoMsg.secrecy) prop = ProtoUtil.setBitOne(prop, DECRYPT_INDEX);
        if(split) prop = ProtoUtil.setBitOne(prop, SPLIT_INDEX);
        outBuf.writeShort(prop);
        if(newXy) outBuf.writeByte(protoMsg.version);
        protoMsg.writeKey(outBuf);
        outBuf.writeShort(sn);
        return outBuf;
    }


    @Override
    public _808Msg decode(ChannelHandlerContext ctx, ByteBuf byteBuf, Class<? extends TcpProtoMsg> msgClass) throws Exception {
        _808Msg protoMsg = (_808Msg) msgClass.newInstance();
        protoMsg.id = byteBuf.readUnsignedShort();

        int prop = byteBuf.readShort();

        // Both the configuration switch and the frame's own bit must be on before a version byte
        // is read.
        if(properties.isNewXy() && ProtoUtil.isBitOne(prop, NEWXY_INDEX)){
            protoMsg.version = byteBuf.readUnsignedByte();
        }
        protoMsg.key = protoMsg.readKey(byteBuf);
        int currentSn = byteBuf.readUnsignedShort();

        boolean split = ProtoUtil.isBitOne(prop, SPLIT_INDEX);
        // For split frames, the 4 bytes holding the pack count and index are excluded before
        // comparing against the header length.
        int bodyLen = byteBuf.readableBytes() - (split ? 4 : 0);
        int dataLen = prop & _808Constant.MAX_PACK_LEN;
        if(dataLen != bodyLen){
            throw new CodecException(ErrorCode.LEN_CHECK_FAILURE,
                    "消息头读取长度[" + dataLen + "]不等于消息体实际长度["+ bodyLen + "]");
        }

        protoMsg.secrecy = ProtoUtil.isBitOne(prop, DECRYPT_INDEX);
        //无分包时直接返回结果
        if(!split){
            protoMsg.sn = currentSn;
            // The incoming buffer itself becomes the body, with its reader index already past the
            // header.
            protoMsg.dataBuf = byteBuf;
            return protoMsg;
        }
        //消息体属性为分包时解析
        protoMsg.packCount = byteBuf.readUnsignedShort(); //包总数
        int packIndex = byteBuf.readUnsignedShort(); //包序号
        if(packIndex <= 0 || packIndex > protoMsg.packCount){
            throw new CodecException(ErrorCode.SPLIT_INDEX_ERROR,
                    "分包索引号错误: packCount=" + protoMsg.packCount + ",packIndex=" + packIndex);
        }

        // The first pack's serial is recovered from this packet's serial. For example, serial 2 at
        // index 4 gives -1, which becomes 65535, matching the sequence 65535, 0, 1, 2.
        protoMsg.sn = currentSn - (packIndex - 1);
        if(protoMsg.sn < 0){
            protoMsg.sn += 65536;
        }

        Channel channel = ctx.channel();
        // Keying by message id and first serial keeps interleaved split messages on the same
        // channel apart.
        Attribute<_808PackSplicer> attribute = channel.attr(AttributeKey.valueOf(protoMsg.getId() + "_" + protoMsg.getSn()));
        _808PackSplicer packSplicer = attribute.get();
        if(packSplicer == null){
            packSplicer = new _808PackSplicer(protoMsg, channel, properties);
            attribute.set(packSplicer);
        }

        // addSplitPack returns the assembled body once all packs are present and null before that.
        protoMsg.dataBuf = packSplicer.addSplitPack(packIndex, byteBuf);
        if(protoMsg.dataBuf != null){
            // Clearing the attribute lets a later message with the same id and first serial start
            // a fresh splicer.
            attribute.set(null);
            return protoMsg;
        }

        //分包未收齐时对当前分包回复通用应答
        Msg8001 msg8001 = new Msg8001();
        msg8001.setMsgId(protoMsg.id);
        // The acknowledgement uses this packet's own serial rather than the first pack's serial.
        msg8001.setSn(currentSn);
        msg8001.setRc(_808Constant.RC_OK);
        ctx.channel().writeAndFlush(XyMsg.create(protoMsg.key, msg8001));
        // Returning null signals that no complete message is ready yet.
        return null;
    }
}
