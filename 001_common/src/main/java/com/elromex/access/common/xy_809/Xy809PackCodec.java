/*
 * Connects 809 packet framing: each newPackDecoder call creates a fresh Xy809Decoder, and encode
 * hands outgoing bytes to Xy809Constant.encode.
 */
package com.elromex.access.common.xy_809;

import com.elromex.access.common.codec.PackDecoder;
import com.elromex.access.common.listener.PackCodecListener;

import io.netty.buffer.ByteBuf;

/**
 * 809 协议包编解码
 */
public class Xy809PackCodec implements PackCodecListener {

    public Xy809PackCodec() {
    }

    @Override
    public PackDecoder newPackDecoder() {
        return new Xy809Decoder();
    }

    @Override
    public ByteBuf encode(ByteBuf in) {
        return Xy809Constant.encode(in);
    }
}
