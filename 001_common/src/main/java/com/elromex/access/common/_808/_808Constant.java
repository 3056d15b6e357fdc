/*
 * Defines 808 protocol constants and frames an outgoing packet. encode wraps the bytes in 0x7e
 * delimiters and passes each payload byte, plus an XOR check byte, through writeByte for escaping.
 */
package com.elromex.access.common._808;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 *  description: 808协议常量
 */
public interface _808Constant {

    byte PACK_HEAD = 0x7e;
    int MAX_PACK_LEN = (1 << 10) - 1; //1023

    byte RC_OK = 0;  //成功/确认
    byte RC_FAIL = 1; //失败
    byte RC_BAD_REQUEST = 2; //消息有误
    byte RC_NOT_SUPPORT = 3; //不支持
    byte RC_ALARM_ACK = 4; //报警处理确认

    static ByteBuf encode(ByteBuf in){
        int writerIndex = in.writerIndex();
        ByteBuf out = Unpooled.buffer(32);
        byte crc = 0;
        out.writeByte(PACK_HEAD);
        // Reads by absolute index from 0 up to writerIndex, so readerIndex is ignored and the
        // indices of in are left unchanged.
        for (int i = 0; i < writerIndex; i++) {
            byte b = in.getByte(i);
            crc ^= b;
            writeByte(out, b);
        }
        // The check byte is the XOR of the unescaped bytes; for example, 0x01 and 0x02 give 0x03.
        // It is escaped like any payload byte.
        writeByte(out, crc);
        out.writeByte(PACK_HEAD);
        return out;
    }


    //转义 0x7d -> 0x7d 0x01, 0x7e -> 0x7d 0x02
    static void writeByte(ByteBuf out, byte b){
        if(b == 0x7d){
            out.writeByte(0x7d);
            out.writeByte(0x01);
        }else if(b == PACK_HEAD){
            out.writeByte(0x7d);
            out.writeByte(0x02);
        }else {
            out.writeByte(b);
        }
    }
}
