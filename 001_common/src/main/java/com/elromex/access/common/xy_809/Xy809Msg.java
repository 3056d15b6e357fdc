/*
 * An 809 message holding the header fields that Xy809MsgCodec.decode reads and its encode writes,
 * plus the body in dataBuf.
 */
package com.elromex.access.common.xy_809;

import com.elromex.access.common.tcp.TcpProtoMsg;
import com.elromex.access.common.util.ProtoUtil;

import io.netty.buffer.ByteBuf;

/**
 * 809 协议消息
 */
public class Xy809Msg extends TcpProtoMsg {
    public int sn;
    public byte[] version;
    public boolean encrypt;
    public Long decryptKey;

    @Override
    public String getOriginal(boolean withSpace) {
        if(dataBuf == null){
            return "";
        }

        // Marks the reader index so callers can reset it after Xy809Constant.encode has read the
        // body. The encoded copy is released in finally.
        dataBuf.markReaderIndex();
        ByteBuf encode = Xy809Constant.encode(dataBuf);
        try {
            return withSpace ? ProtoUtil.wholeStrWithSpace(encode) : ProtoUtil.wholeStr(encode);
        }finally {
            encode.release();
        }
    }
}
