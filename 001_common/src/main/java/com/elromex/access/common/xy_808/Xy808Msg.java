/*
 * An 808 message whose key is the terminal sim number, read and written as BCD: 10 bytes when
 * isNewXy() is true, otherwise 6.
 */
package com.elromex.access.common.xy_808;

import com.elromex.access.common._808._808Msg;
import com.elromex.access.common.util.ProtoUtil;

import io.netty.buffer.ByteBuf;

/**
 * 808 协议消息
 */
public class Xy808Msg extends _808Msg {
    //终端上绑定的 sim 卡号
    @Override
    public Long msgKey() {
        return (Long)key;
    }

    @Override
    public Long readKey(ByteBuf byteBuf) {
        return ProtoUtil.readBcdLong(byteBuf, isNewXy() ? 10 : 6);
    }

    @Override
    public void writeKey(ByteBuf byteBuf) {
        ProtoUtil.writeBcdLong(byteBuf, msgKey(), isNewXy() ? 10 : 6);
    }
}
