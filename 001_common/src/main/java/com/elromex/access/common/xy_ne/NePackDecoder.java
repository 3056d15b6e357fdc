/*
 * Splits a byte stream into packets. It waits for two adjacent head bytes, then copies the
 * following bytes into this.out while XORing them. It sizes the buffer from the length field at
 * offset 20, then emits the body without its checksum or throws on a mismatch. State persists
 * between calls, so a packet may span several reads.
 */
package com.elromex.access.common.xy_ne;

import com.elromex.access.common.codec.PackDecoder;
import com.elromex.access.common.exception.CodecException;
import com.elromex.access.common.exception.ErrorCode;
import com.elromex.access.common.util.ProtoUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.List;

/**
 * 新能源消息解码器
 */
public class NePackDecoder extends PackDecoder {

    /**
     * Set after one head byte outside a packet; a second head byte right after it starts a packet.
     */
    private boolean sawHeadByte = false;
    /**
     * XOR of every byte copied, including the trailing checksum, so a valid packet ends at zero.
     */
    private byte crc = 0;

    @Override
    public void decode(ByteBuf in, List<Object> out) throws CodecException {
        byte b;
        while(in.isReadable()){
            b = in.readByte();
            if(hasHead){
                this.out.writeByte(b);
                crc ^= b;//计算crc
                // After 22 header bytes, the big-endian length at offsets 20 and 21 fixes capacity
                // at 22 + length + 1, e.g. length 16 gives 39.
                if(this.out.writerIndex() == 22){
                    //根据数据长度设置整包长度
                    this.out.capacity(this.out.getUnsignedShort(20) + 23);
                }else if(!this.out.isWritable()){
                    //写完成
                    hasHead = false;
                    if(crc == 0){//校验成功
                        // Drops the checksum byte so downstream sees only the body that
                        // NeMsgCodec.decode parses.
                        this.out.writerIndex(this.out.writerIndex() - 1);
                        out.add(this.out);
                    }else{//校验失败
                        String errMsg = ProtoUtil.wholeStrWithSpace(this.out);
                        // hasHead is already false, so after this throw the next adjacent head
                        // pair starts a fresh packet.
                        this.out.release();
                        throw new CodecException(ErrorCode.CRC_CHECK_FAILURE, "CRC校验失败：" + errMsg);
                    }
                }
            }else{
                if(b == NeConstant.PACK_HEAD){
                    if(sawHeadByte){//验证报头
                        sawHeadByte = false;
                        hasHead = true;
                        crc = 0;
                        this.out = Unpooled.buffer(32);
                    }else{
                        sawHeadByte = true;
                    }
                }else if(sawHeadByte){
                    // Any other byte between two head bytes resets the search, so only adjacent
                    // head bytes count.
                    sawHeadByte = false;
                }
            }
        }
    }
}
