/*
 * Works like the new-energy connection, but it also remembers the protocol version of incoming
 * messages and copies it into every outgoing one. fillUpMsg takes the collection time from the
 * first 6 body bytes when present. fillDownMsg stamps the current time if none is set.
 */
package com.elromex.access.common.xy_wqg6;

import com.elromex.access.common.listener.ConnAuthListener;
import com.elromex.access.common.tcp.TcpConnection;
import com.elromex.access.common.tcp.TcpProtoMsg;
import com.elromex.access.common.util.ProtoUtil;

import io.netty.channel.Channel;

/**
 * wqg6 tcp连接对象
 *
 */
public class Wqg6Connection extends TcpConnection {

    /**
     * Volatile so that a version stored by initUpMsg is visible to fillDownMsg. It stays null
     * until the first incoming message, and unboxing null into Wqg6Msg's int field would throw.
     */
    private volatile Integer version; //version

    public Wqg6Connection(Channel channel, boolean server, ConnAuthListener authListener) {
        super(channel, server, authListener);
    }

    @Override
    public void initUpMsg(TcpProtoMsg upMsg) {
        this.version =  ((Wqg6Msg)upMsg).version;
    }

    @Override
    public void fillUpMsg(TcpProtoMsg upMsg) throws Exception {
        Wqg6Msg wqg6Msg = (Wqg6Msg)upMsg;
        if (wqg6Msg.dataBuf.readableBytes() >= 6) {
            wqg6Msg.collTime = ProtoUtil.readCollTime(wqg6Msg.dataBuf);
        }
    }

    @Override
    public void fillDownMsg(TcpProtoMsg downMsg) {
        Wqg6Msg wqg6Msg = (Wqg6Msg) downMsg;
        wqg6Msg.version = this.version;
        if (wqg6Msg.collTime == null) {
            wqg6Msg.collTime = System.currentTimeMillis();
        }
    }
}
