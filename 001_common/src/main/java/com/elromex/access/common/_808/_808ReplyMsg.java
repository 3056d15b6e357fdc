/*
 * Defines 808 reply messages and builds the key that pairs a reply with its upstream message.
 */
package com.elromex.access.common._808;

import com.elromex.access.common.tcp.TcpProtoMsg;
import com.elromex.access.common.tcp.TcpReplyMsg;
import com.elromex.access.common.util.ProtoUtil;

/**
 * 808应答消息类
 */
public interface _808ReplyMsg extends TcpReplyMsg {
    /**
     * 下行流水号
     */
    Integer downSn();

    /**
     * 消息回调key
     */
    @Override
    default String replyKey(TcpProtoMsg upMsg) {
        Integer downSn = downSn();
        // With no downstream serial number the key is just the message id; otherwise the formatted
        // serial is appended after an underscore.
        if (downSn != null) {
            return upMsg.getId() + "_" + ProtoUtil.formatId(downSn);
        } else {
            return upMsg.getId();
        }
    }
}
