/*
 * Road protocol message whose key is a string held in a fixed 7-byte field.
 */
package com.elromex.access.common.xy_road;

import com.elromex.access.common._808._808Msg;
import com.elromex.access.common.util.ProtoUtil;

import io.netty.buffer.ByteBuf;

/**
 *
 * 道路协议消息
 */
public class RoadMsg extends _808Msg {

    @Override
    public String msgKey() {
        return (String)key;
    }

    @Override
    public String readKey(ByteBuf buf) {
        return ProtoUtil.readString(buf, 7);
    }

    @Override
    public void writeKey(ByteBuf buf) {
        // Writes the key, then zero-pads to 7 bytes, e.g. a 5-byte key gets 2 zeros.
        buf.writeZero(7 - ProtoUtil.writeString(buf, msgKey()));
    }
}
