/*
 * Abstract base for the per-channel decoders that Pack2PackCodec drives; subclasses keep hasHead
 * and the out buffer, which release frees.
 */
package com.elromex.access.common.codec;

import com.elromex.access.common.exception.CodecException;

import io.netty.buffer.ByteBuf;

import java.util.List;

public abstract class PackDecoder{

    protected boolean hasHead = false;

    protected ByteBuf out = null;

    public abstract void decode(ByteBuf in, List<Object> out) throws CodecException;

    public void release(){
        // The out buffer is released only when hasHead is true, so hasHead must not be true while
        // out is null.
        if(hasHead) out.release();
    }

}
