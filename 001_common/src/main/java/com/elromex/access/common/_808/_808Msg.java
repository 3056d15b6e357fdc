/*
 * Base class for 808 frames that adds the pack count, serial number, secrecy flag and optional
 * protocol version to TcpProtoMsg. Subclasses define how the terminal key is read from and written
 * into the header, and _808MsgCodec calls them while decoding and encoding.
 */
package com.elromex.access.common._808;

import com.elromex.access.common.tcp.TcpProtoMsg;
import com.elromex.access.common.util.ProtoUtil;

import io.netty.buffer.ByteBuf;

import java.io.Serializable;

/**
 *  description: 平台协议类,统一规定协议的完整格式
 */
public abstract class _808Msg extends TcpProtoMsg {

    public int packCount = 1; //包总数
    public int sn; //当前消息流水号
    public boolean secrecy; //是否加密,默认不加密
    /**
     * A null version means the old protocol, and isNewXy, which the codec uses to choose the
     * header layout, relies on this.
     */
    public Short version; //协议版本号，有此属性标志为新协议

    public abstract Serializable readKey(ByteBuf byteBuf);

    public abstract void writeKey(ByteBuf byteBuf);

    public String getSn(){
        return ProtoUtil.formatId(sn);
    }

    public boolean isNewXy(){
        return version != null;
    }



    @Override
    public String getOriginal(boolean withSpace) {
        // Messages with no body, or with more than one pack, show an empty string instead of a
        // frame dump.
        if(dataBuf == null || packCount > 1){
            return "";
        }
        // The encoded buffer is released in the finally block, even when formatting throws.
        ByteBuf encode = _808Constant.encode(dataBuf);
        try {
            return withSpace ? ProtoUtil.wholeStrWithSpace(encode) : ProtoUtil.wholeStr(encode);
        }finally {
            encode.release();
        }
    }
}
