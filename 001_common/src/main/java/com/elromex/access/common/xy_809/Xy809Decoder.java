/*
 * Rebuilds 809 frames from a byte stream by undoing escapes and checking the CRC. State lives in
 * fields, so a frame may span several decode calls, and bytes before a head byte are skipped. Each
 * frame with a matching CRC is added to list without its CRC bytes; a mismatch releases the buffer
 * and throws.
 */
package com.elromex.access.common.xy_809;

import com.elromex.access.common.codec.PackDecoder;
import com.elromex.access.common.exception.CodecException;
import com.elromex.access.common.exception.ErrorCode;
import com.elromex.access.common.util.ProtoUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.List;

/**
 * 809 协议解码器
 */
public class Xy809Decoder extends PackDecoder {
    /**
     * Set by an escape lead byte 0x5a or 0x5e, which is not written, so that a following 0x01 or
     * 0x02 is turned back into the original byte.
     */
    private boolean escape5a = false;
    private boolean escape5e = false;

    /**
     * Covers every unescaped byte of the frame, including the two trailing CRC bytes.
     */
    private int crc = 0;//累计CRC验证码

    @Override
    public void decode(ByteBuf in, List<Object> list) throws CodecException {
        while (in.isReadable()){
            byte b = in.readByte();

            if(hasHead){
                //读到包尾，正常返回
                if(b == Xy809Constant.PACK_TAIL){
                    hasHead = false;
                    //获取收到的CRC校验码
                    int packCrc = out.getUnsignedShort(out.writerIndex() - 2);

                    // Feeding both values the same two bytes makes each result depend only on its
                    // low 16 bits, since 16 left shifts push higher bits out of the int; equality
                    // therefore means the received CRC equals the low 16 bits of the payload's
                    // CRC.
                    packCrc = Xy809Constant.calcCRC(packCrc, out.getByte(out.writerIndex() - 2));
                    packCrc = Xy809Constant.calcCRC(packCrc, out.getByte(out.writerIndex() - 1));

                    if(packCrc == crc){
                        out.writerIndex(out.writerIndex() - 2);//删除CRC确认码
                        list.add(out);
                    }else {
                        String outStr = ProtoUtil.wholeStrWithSpace(out);
                        out.release();
                        //校验码不对
                        throw new CodecException(ErrorCode.CRC_CHECK_FAILURE,
                                "CRC校验失败：" + outStr);
                    }
                }else {

                    if(b == 0x5a){//0x5a 转义标志位
                        escape5a = true;
                    }else if(b == 0x5e){//0x5e 转义标志位
                        escape5e = true;
                    }else{
                        if(b == 0x01){//还原 0x5b / 0x5d
                            if(escape5a){
                                b = Xy809Constant.PACK_HEAD;
                                escape5a = false;
                            }else if(escape5e){
                                b = Xy809Constant.PACK_TAIL;
                                escape5e = false;
                            }
                        }else if(b == 0x02){//还原 0x5a / 0x5e
                            if(escape5a){
                                b = 0x5a;
                                escape5a = false;
                            }else if(escape5e){
                                b = 0x5e;
                                escape5e = false;
                            }
                        }
                        out.writeByte(b);
                        crc = Xy809Constant.calcCRC(crc, b);
                    }
                }
            }else{
                //读到包头，则进行包头初始化
                if(b == Xy809Constant.PACK_HEAD){
                    hasHead = true;
                    escape5a = false;
                    escape5e = false;
                    crc = 0xFFFF; //初始crc校验码
                    // A new buffer for each frame; after a matching tail it passes to whoever
                    // consumes list.
                    out = Unpooled.buffer(32);

                }
            }
        }
    }

}
