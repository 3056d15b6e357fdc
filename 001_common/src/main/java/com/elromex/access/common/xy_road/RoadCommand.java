/*
 * Downlink command of the road protocol, keyed by a device id string used as both message key and
 * command key.
 */
package com.elromex.access.common.xy_road;

import com.elromex.access.common._808._808Msg;
import com.elromex.access.common.tcp.TcpCommand;
import com.elromex.access.common.tcp.TcpProtoMsg;
import com.elromex.access.common.util.ProtoUtil;

/**
 *
 * 道路协议下行指令
 */
public class RoadCommand extends TcpCommand {

    private String did;

    @Override
    public String msgKey() {
        return did;
    }

    @Override
    public String commandKey() {
        return did;
    }

    @Override
    public String listenerKey(TcpProtoMsg downMsg, int upId) {
        // Joins the formatted upstream id with the downlink serial; downMsg must be an _808Msg or
        // the cast throws.
        return ProtoUtil.formatId(upId) + "_" + ((_808Msg)downMsg).getSn();
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }
}
