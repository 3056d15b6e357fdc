/*
 * A downlink 808 command keyed by the terminal's sim number, which it uses as both message key and
 * command key.
 */
package com.elromex.access.common.xy_808;

import com.elromex.access.common._808._808Msg;
import com.elromex.access.common.tcp.TcpCommand;
import com.elromex.access.common.tcp.TcpProtoMsg;
import com.elromex.access.common.util.ProtoUtil;

/**
 * 808 协议下发指令，携带终端的 sim 卡号。
 */
public class Xy808Command extends TcpCommand {
    //终端上绑定的 sim 卡号
    private Long sim;

    @Override
    public Long msgKey() {
        return sim;
    }

    @Override
    public String commandKey() {
        return String.valueOf(sim);
    }

    @Override
    public String listenerKey(TcpProtoMsg downMsg, int replyId) {
        // The key joins the formatted reply id with the sent message's serial number, so a reply
        // only matches the request it answers. downMsg must be an _808Msg.
        return ProtoUtil.formatId(replyId) + "_" + ((_808Msg)downMsg).getSn();
    }

    public Long getSim() {
        return sim;
    }

    public void setSim(Long sim) {
        this.sim = sim;
    }
}
