/*
 * A downlink command addressed by VIN, which serves as its message key. listenerKey also prepares
 * the outgoing message: it forces answerId to SEND_COMMAND and stamps collTime if it is unset. It
 * then derives the key used to match the reply from the message id and collTime in whole seconds.
 */
package com.elromex.access.common.xy_ne;

import com.elromex.access.common.tcp.TcpCommand;
import com.elromex.access.common.tcp.TcpProtoMsg;

/**
 * 新能源下行指令类
 */
public class NeCommand extends TcpCommand {

    private String commandKey;
    private String vin;

    @Override
    public String commandKey() {
        return commandKey;
    }

    @Override
    public String msgKey() {
        return vin;
    }

    @Override
    public String listenerKey(TcpProtoMsg downMsg, int replyId) {
        NeMsg neMsg = (NeMsg)downMsg;
        if (neMsg.answerId != NeConstant.SEND_COMMAND) {
            neMsg.answerId = NeConstant.SEND_COMMAND;
        }

        if (neMsg.collTime == null) {
            neMsg.collTime = System.currentTimeMillis();
        }

        // Dividing by 1000 drops the milliseconds, so an id of 7 with a collTime of 12345 ms
        // yields "7_12". NeConnection.fillDownMsg only fills collTime when it is null, so the time
        // set here is the one that is sent.
        return neMsg.id + "_" + (neMsg.collTime / 1000);
    }

    public String getCommandKey() {
        return commandKey;
    }

    public void setCommandKey(String commandKey) {
        this.commandKey = commandKey;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
