/*
 * Splits a byte stream into packets framed by PACK_HEAD flag bytes, undoing the escape sequences
 * and checking an XOR checksum before passing each packet on without its check byte. The state
 * kept across decode calls (hasHead, out, escaped, crc) lets one packet span several input
 * buffers.
 */
package com.elromex.access.common._808;

import com.elromex.access.common.codec.PackDecoder;
import com.elromex.access.common.exception.CodecException;
import com.elromex.access.common.exception.ErrorCode;
import com.elromex.access.common.util.ProtoUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.List;

public class _808PackDecoder extends PackDecoder {
    private boolean escaped = false;
    private byte crc = 0;

    @Override
    public void decode(ByteBuf in, List<Object> list) throws CodecException {
        while (in.isReadable()) {
            byte b = in.readByte();
            if (hasHead) {
                if (b == _808Constant.PACK_HEAD) {
                    if (!out.isReadable()) continue; //连续的标识位：前一个是上一包的包尾，这一个才是包头
                    // hasHead is cleared before the check, so the next flag starts a fresh packet
                    // even after a failure.
                    hasHead = false;
                    // crc holds the XOR of every unescaped byte including the trailing check byte,
                    // so it is zero exactly when the check byte equals the XOR of the rest; e.g.
                    // 01 02 03 passes because 01^02 = 03.
                    if (crc == 0) {
                        out.writerIndex(out.writerIndex() - 1); //去掉校验位
                        list.add(out);
                    } else {
                        String outStr = ProtoUtil.wholeStrWithSpace(out);
                        out.release();
                        throw new CodecException(ErrorCode.CRC_CHECK_FAILURE, "CRC校验失败：" + outStr);
                    }
                    continue;
                }

                if (b == 125) {
                    escaped = true;
                    continue;
                }

                // 0x7d 0x01 -> 0x7d, 0x7d 0x02 -> 0x7e
                if (b == 1 && escaped) {
                    b = 125;
                    escaped = false;
                } else if (b == 2 && escaped) {
                    b = _808Constant.PACK_HEAD;
                    escaped = false;
                }
                out.writeByte(b);
                crc ^= b;

            } else {
                if (b == _808Constant.PACK_HEAD) {
                    hasHead = true;
                    escaped = false;
                    crc = 0;
                    out = Unpooled.buffer(32);
                }
            }
        }
    }
}
