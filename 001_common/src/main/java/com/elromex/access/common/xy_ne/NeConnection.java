/*
 * Adapts the generic TCP connection to the new-energy protocol. Incoming messages get their
 * collection time from the start of the body. Outgoing messages are marked unencrypted and stamped
 * with the current time when they carry none; initUpMsg keeps no per-connection state.
 */
package com.elromex.access.common.xy_ne;

import com.elromex.access.common.listener.ConnAuthListener;
import com.elromex.access.common.tcp.TcpConnection;
import com.elromex.access.common.tcp.TcpProtoMsg;
import com.elromex.access.common.util.ProtoUtil;

import io.netty.channel.Channel;

/**
 * 新能源tcp连接对象
 */
public class NeConnection extends TcpConnection {

    public NeConnection(Channel channel, boolean server, ConnAuthListener authListener) {
        super(channel, server, authListener);
    }

    @Override
    public void initUpMsg(TcpProtoMsg protoMsg) {

    }

    @Override
    public void fillUpMsg(TcpProtoMsg upMsg) throws Exception {
        NeMsg neMsg = (NeMsg)upMsg;
        // The collection time occupies 6 bytes, so a body shorter than that leaves collTime null.
        if (neMsg.dataBuf.readableBytes() >= 6) {
            neMsg.collTime = ProtoUtil.readCollTime(neMsg.dataBuf);
        }
    }

    @Override
    public void fillDownMsg(TcpProtoMsg downMsg) {
        NeMsg neMsg = (NeMsg)downMsg;
        neMsg.cryptType = NeConstant.NO_CRYPT;
        if (neMsg.collTime == null) {
            neMsg.collTime = System.currentTimeMillis();
        }
    }
}
