/*
 * Declares two media commands, each of which sends a Down request and returns its paired Up reply.
 */
package com.elromex.access.rpc.server;

import com.elromex.access.common.annotation.CommandCall;
import com.elromex.access.rpc.entity.Down9101;
import com.elromex.access.rpc.entity.Down9106;
import com.elromex.access.rpc.entity.Up9102;
import com.elromex.access.rpc.entity.Up9107;

@CommandCall
public interface MediaService {
    /**
     * A Down9101 request is answered with an Up9102.
     */
    Up9102 send9101(Down9101 down9101);

    Up9107 send9106(Down9106 down9106);
}
