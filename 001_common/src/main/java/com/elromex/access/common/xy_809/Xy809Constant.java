/*
 * Frames 809 payloads as a head byte, the escaped payload, its escaped 16-bit CRC and a tail byte;
 * the decoder uses the same CRC and escape rules.
 */
package com.elromex.access.common.xy_809;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 809 编解码常量
 */
public interface Xy809Constant {

    byte PACK_HEAD = 0x5b;  //包头
    byte PACK_TAIL = 0x5d;  //包尾

    /**
     * 计算 CRC循环校验码
     * @param crc 上次计算的CRC
     * @param b 新的数据
     * @return CRC
     */
    static int calcCRC(int crc, byte b){
        // Feeds the byte MSB first into a CRC-16 with polynomial 0x1021; bits above 16 stay in the
        // int, and encode writes only the low two bytes.
        for (int i = 0; i < 8; i++) {
            boolean bit = ((b >> (7 - i) & 1) == 1);
            boolean c15 = ((crc >> 15 & 1) == 1);
            crc <<= 1;
            if (c15 ^ bit) crc ^= 0x1021;
        }
        return crc;
    }

    /**
     * 将data数据封装成809数据
     * @param in 需封装的数据
     * @return 封装后的809数据
     */
    static ByteBuf encode(ByteBuf in){
        ByteBuf out = Unpooled.buffer(32);

        byte b;
        int crc = 0xFFFF;
        out.writeByte(PACK_HEAD);
        int end = in.writerIndex();
        // Reads from index 0, not readerIndex, up to writerIndex, and the CRC starts at 0xFFFF
        // over the unescaped bytes.
        for(int i=0; i<end; i++){
            b = in.getByte(i);
            crc = calcCRC(crc, b);
            writeByte(out,  b);
        }
        //CRC
        writeByte(out,  (byte)((crc >> 8)));
        writeByte(out,  (byte)(crc));

        //包尾
        out.writeByte(Xy809Constant.PACK_TAIL);
        return out;
    }

    /**
     * 数据转义写入
     * @param out  输出的数据
     * @param b 写入的数据
     */
    static void writeByte(ByteBuf out, byte b){
        // Escaping keeps 0x5b and 0x5d out of the frame body: 0x5b becomes 0x5a 0x01 and 0x5e
        // becomes 0x5e 0x02.
        switch (b){
            case 0x5a:
                out.writeByte(0x5a); out.writeByte(0x02); break;
            case PACK_HEAD:
                out.writeByte(0x5a); out.writeByte(0x01); break;
            case PACK_TAIL:
                out.writeByte(0x5e); out.writeByte(0x01); break;
            case 0x5e:
                out.writeByte(0x5e); out.writeByte(0x02); break;
            default:
                out.writeByte(b);
        }
    }

}
