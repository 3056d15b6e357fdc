/*
 * Defines this protocol's constants and a static framer that wraps a message body in two head
 * bytes and a trailing XOR checksum.
 */
package com.elromex.access.common.xy_ne;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 相关常量
 */
public interface NeConstant {

    /**
     * vin的长度
     */
    int VIN_LEN = 17;

    /**
     * 报头
     */
    byte PACK_HEAD = 0x23;

    /**
     * 应答id 成功
     */
    int ANSWER_SUCCESS = 0x01;

    /**
     * 应答id 失败
     */
    int ANSWER_FAILURE = 0x02;

    /**
     * 应答id vin重复
     */
    int ANSWER_VIN_REPEAT = 0x03;

    /**
     * 发送指令 标识
     */
    int SEND_COMMAND = 0xfe;

    /**
     * 不加密
     */
    int NO_CRYPT = 0x01;

    /**
     * Reads body bytes 0 to writerIndex with absolute gets, so the caller's reader index is
     * ignored and left as it was; the output is always body length plus 3, e.g. a 4-byte body
     * gives 7 bytes.
     */
    static ByteBuf encode(ByteBuf dataBuf) {
        ByteBuf encodeBuf = Unpooled.buffer(dataBuf.writerIndex() + 3);
        encodeBuf.writeByte(PACK_HEAD);
        encodeBuf.writeByte(PACK_HEAD);

        // The checksum is the XOR of the body bytes only, not the two head bytes; e.g. body 01 02
        // 03 gives 00.
        byte crc = 0;
        byte dataByte;
        for (int i = 0, size = dataBuf.writerIndex(); i < size; i ++) {
            dataByte = dataBuf.getByte(i);
            crc ^= dataByte;
            encodeBuf.writeByte(dataByte);
        }

        encodeBuf.writeByte(crc);
        return encodeBuf;
    }
}
