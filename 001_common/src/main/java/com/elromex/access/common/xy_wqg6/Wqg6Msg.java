/*
 * The wqg6 protocol message. key holds the VIN string, and the header carries version, cryptType
 * and collTime; the body stays in dataBuf. Wqg6MsgCodec fills and writes these fields, while
 * Wqg6Connection sets version and collTime.
 */
package com.elromex.access.common.xy_wqg6;

import com.elromex.access.common.tcp.TcpProtoMsg;
import com.elromex.access.common.util.ProtoUtil;
import com.elromex.access.common.xy_ne.NeConstant;

import io.netty.buffer.ByteBuf;

/**
 *
 * wqg6 实体
 */
public class Wqg6Msg extends TcpProtoMsg {

    public int version;
    /**
     * 加密类型
     */
    public int cryptType;

    /*采集时间*/
    public Long collTime;

    @Override
    public String msgKey() {
        return (String) key;
    }

    @Override
    public String getId() {
        // Lowercase hex padded to two digits, for example id 5 gives "0x05" and id 255 gives
        // "0xff".
        return "0x" + String.format("%02x", id);
    }

    /**
     * Copies only id, key and collTime. version and cryptType stay at 0 until the connection's
     * fillDownMsg sets version.
     */
    public Wqg6Msg replyMsg(ByteBuf bodyBuf) {
        Wqg6Msg wqg6Msg = new Wqg6Msg();
        wqg6Msg.id = this.id;
        wqg6Msg.key = this.key;
        wqg6Msg.collTime = this.collTime;
        wqg6Msg.dataBuf = bodyBuf;
        return wqg6Msg;
    }

    @Override
    public String getOriginal(boolean withSpace) {
        if (dataBuf == null) {
            return "";
        } else {
            // The encoded copy is released in finally, so a failure while building the string does
            // not leak it. dataBuf itself is left untouched.
            ByteBuf encodeBuf = NeConstant.encode(dataBuf);
            try{
                return withSpace ? ProtoUtil.wholeStrWithSpace(encodeBuf) : ProtoUtil.wholeStr(encodeBuf);
            }finally {
                encodeBuf.release();
            }
        }
    }
}
