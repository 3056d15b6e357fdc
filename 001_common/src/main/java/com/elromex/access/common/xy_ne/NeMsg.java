/*
 * Holds one message of this protocol: the answer id, encryption type and collection time on top of
 * the shared TCP message fields. It builds reply copies of a command and renders its framed bytes
 * as hex text.
 */
package com.elromex.access.common.xy_ne;

import com.elromex.access.common.tcp.TcpProtoMsg;
import com.elromex.access.common.util.ProtoUtil;

import io.netty.buffer.ByteBuf;

/**
 *
 * 新能源Msg
 */
public class NeMsg extends TcpProtoMsg {
    /**
     * 应答id
     */
    public int answerId = NeConstant.SEND_COMMAND;

    /**
     * 加密类型
     */
    public int cryptType;

    /*采集时间*/
    public Long collTime;

    @Override
    public String msgKey() {
        // A key that is not a String throws ClassCastException here.
        return (String) key;
    }

    @Override
    public String getId() {
        // Formats id as at least two lowercase hex digits, e.g. id 10 gives "0x0a".
        return "0x" + String.format("%02x", id);
    }

    /**
     * Only a command (answerId equal to SEND_COMMAND) yields a copy with the given answer id and
     * the original collection time; anything else gives null, and dataBuf and cryptType are not
     * copied.
     */
    public NeMsg oldTimeMsg(int answerId) {
        if (this.answerId == NeConstant.SEND_COMMAND) {
            NeMsg neMsg = new NeMsg();
            neMsg.id = this.id;
            neMsg.answerId = answerId;
            neMsg.key = this.key;
            neMsg.collTime = this.collTime;
            return neMsg;
        }

        return null;
    }

    /**
     * Same as oldTimeMsg, but the copy is stamped with the current time in milliseconds.
     */
    public NeMsg nowTimeMsg(int answerId) {
        if (this.answerId == NeConstant.SEND_COMMAND) {
            NeMsg neMsg = new NeMsg();
            neMsg.id = this.id;
            neMsg.answerId = answerId;
            neMsg.key = this.key;
            neMsg.collTime = System.currentTimeMillis();
            return neMsg;
        }

        return null;
    }

    @Override
    public String getOriginal(boolean withSpace) {
        if (dataBuf == null) {
            return "";
        } else {
            // Adds the head bytes and checksum so the text matches the wire form; the temporary
            // buffer is released in finally even if formatting throws.
            ByteBuf encodeBuf = NeConstant.encode(dataBuf);
            try{
                return withSpace ? ProtoUtil.wholeStrWithSpace(encodeBuf) : ProtoUtil.wholeStr(encodeBuf);
            }finally {
                encodeBuf.release();
            }
        }
    }
}
