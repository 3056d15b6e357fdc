/*
 * Binds each supported protocol constant to the four classes that handle it: the message type, the
 * connection type, the packet codec and the message codec. All four are fixed at construction and
 * read back through getters. Several constants share parts rather than owning a full set: _ROAD
 * has its own message class but uses the _808 connection and both _808 codecs, and WQ_G6 has its
 * own message, connection and message codec while reusing the _NE packet codec.
 */
package com.elromex.access.common.codec;

import com.elromex.access.common._808._808Connection;
import com.elromex.access.common._808._808MsgCodec;
import com.elromex.access.common._808._808PackCodec;
import com.elromex.access.common.listener.MsgCodecListener;
import com.elromex.access.common.listener.PackCodecListener;
import com.elromex.access.common.tcp.TcpConnection;
import com.elromex.access.common.tcp.TcpProtoMsg;
import com.elromex.access.common.xy_808.Xy808Msg;
import com.elromex.access.common.xy_809.Xy809Connection;
import com.elromex.access.common.xy_809.Xy809Msg;
import com.elromex.access.common.xy_809.Xy809MsgCodec;
import com.elromex.access.common.xy_809.Xy809PackCodec;
import com.elromex.access.common.xy_ne.NeConnection;
import com.elromex.access.common.xy_ne.NeMsg;
import com.elromex.access.common.xy_ne.NeMsgCodec;
import com.elromex.access.common.xy_ne.NePackCodec;
import com.elromex.access.common.xy_road.RoadMsg;
import com.elromex.access.common.xy_wqg6.Wqg6Connection;
import com.elromex.access.common.xy_wqg6.Wqg6Msg;
import com.elromex.access.common.xy_wqg6.Wqg6MsgCodec;

import java.io.Serializable;

/**
 * Java enums are already Serializable, and a constant serializes by its name, so renaming a
 * constant breaks any stored or transmitted value that refers to it.
 */
public enum Agreement implements Serializable {

    _808(Xy808Msg.class, _808Connection.class, _808PackCodec.class, _808MsgCodec.class),
    _NE(NeMsg.class, NeConnection.class, NePackCodec.class, NeMsgCodec.class),
    _ROAD( RoadMsg.class, _808Connection.class, _808PackCodec.class, _808MsgCodec.class),
    WQ_G6(Wqg6Msg.class, Wqg6Connection.class, NePackCodec.class,  Wqg6MsgCodec.class),
    _809(Xy809Msg.class, Xy809Connection.class, Xy809PackCodec.class, Xy809MsgCodec.class);

    /**
     * Each field holds a Class, not an instance, and the bounds fix the argument order: a new
     * constant needs subtypes of TcpProtoMsg, TcpConnection, PackCodecListener and
     * MsgCodecListener, in that order.
     */
    private final Class<? extends TcpProtoMsg> tcpMsgClass;
    private final Class<? extends TcpConnection> tcpConnClass;
    private final Class<? extends PackCodecListener> packCodecClass;
    private final Class<? extends MsgCodecListener> msgCodecClass;

    public Class<? extends TcpProtoMsg> getTcpMsgClass() {
        return tcpMsgClass;
    }

    public Class<? extends TcpConnection> getTcpConnClass() {
        return tcpConnClass;
    }

    public Class<? extends PackCodecListener> getPackCodecClass() {
        return packCodecClass;
    }

    public Class<? extends MsgCodecListener> getMsgCodecClass() {
        return msgCodecClass;
    }

    Agreement(Class<? extends TcpProtoMsg> tcpMsgClass, Class<? extends TcpConnection> tcpConnClass, Class<? extends PackCodecListener> packCodecClass, Class<? extends MsgCodecListener> msgCodecClass) {
        this.tcpMsgClass = tcpMsgClass;
        this.tcpConnClass = tcpConnClass;
        this.packCodecClass = packCodecClass;
        this.msgCodecClass = msgCodecClass;
    }
}
