/*
 * Supplies this protocol's packet framing: a new stateful NePackDecoder for each caller and the
 * shared head-and-checksum encoder.
 */
package com.elromex.access.common.xy_ne;

import com.elromex.access.common.codec.PackDecoder;
import com.elromex.access.common.listener.PackCodecListener;

import io.netty.buffer.ByteBuf;

/**
 * 拆包解包器
 */
public class NePackCodec implements PackCodecListener{

    @Override
    public PackDecoder newPackDecoder() {
        return new NePackDecoder();
    }

    @Override
    public ByteBuf encode(ByteBuf dataBuf) {
        return NeConstant.encode(dataBuf);
    }
}
