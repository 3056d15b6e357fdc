/*
 * Plugs the 808 protocol into the packet codec listener: encoding is passed to _808Constant, and
 * each decoder request returns a new _808PackDecoder.
 */
package com.elromex.access.common._808;

import com.elromex.access.common.codec.PackDecoder;
import com.elromex.access.common.listener.PackCodecListener;

import io.netty.buffer.ByteBuf;

public class _808PackCodec implements PackCodecListener {

    /**
     * 编码
     */
    @Override
    public ByteBuf encode(ByteBuf in) {
        return _808Constant.encode(in);
    }

    @Override
    public PackDecoder newPackDecoder() {
        return new _808PackDecoder();
    }
}
