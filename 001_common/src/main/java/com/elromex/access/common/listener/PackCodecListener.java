/*
 * Pluggable framing layer used by Pack2PackCodec: encode produces the outbound buffer,
 * newPackDecoder supplies one decoder per channel, and decode feeds inbound bytes to that decoder.
 */
package com.elromex.access.common.listener;

import com.elromex.access.common.codec.PackDecoder;
import com.elromex.access.common.exception.CodecException;

import io.netty.buffer.ByteBuf;

import java.util.List;

public interface PackCodecListener {

    ByteBuf encode(ByteBuf packBuf);

    PackDecoder newPackDecoder();

    /**
     * By default this only delegates; an override can act before or after the decoder call.
     */
    default void decode(PackDecoder packDecoder, ByteBuf packBuf, List<Object> packOut) throws CodecException {
        packDecoder.decode(packBuf, packOut);
    }

}
