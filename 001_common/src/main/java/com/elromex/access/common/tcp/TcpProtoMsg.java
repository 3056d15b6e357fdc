/*
 * Holds one protocol message's key, numeric id and raw Netty bytes, with helpers that format the
 * id and dump the bytes as hex text.
 */
package com.elromex.access.common.tcp;

import com.elromex.access.common.util.ProtoUtil;
import com.elromex.access.common.util.XyMsg;

import io.netty.buffer.ByteBuf;

import java.io.Serializable;

/**
 * 各类TCP中的上发或下发消息定义
 */
public class TcpProtoMsg implements XyMsg {

    public Serializable key; //消息key

    public int id; //ID

    public ByteBuf dataBuf; //原始字节信息

    /**
     * 输出格式化后的id
     * @return
     */
    public String getId() {
        return ProtoUtil.formatId(id);
    }

    @Override
    public Serializable msgKey() {
        return this.key;
    }

    /**
     * Gives back one reference on the buffer, and is skipped when no buffer is attached.
     */
    public void release(){
        if(dataBuf != null){
            dataBuf.release();
        }
    }

    /**
     * 输出该消息对应的原始字节信息
     * @param space 输出的hex是否带空格
     * @return
     */
    public String getOriginal(boolean space){
        if(dataBuf == null) {
            // With no buffer attached, the dump is an empty string rather than an exception.
            return "";
        }else{
            return space ? ProtoUtil.wholeStrWithSpace(dataBuf): ProtoUtil.wholeStr(dataBuf);
        }
    }

}
