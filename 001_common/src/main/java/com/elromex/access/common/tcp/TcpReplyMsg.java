package com.elromex.access.common.tcp;

import java.io.Serializable;

/**
 * 应答消息
 */
public interface TcpReplyMsg extends Serializable {

    /**
     * @param upMsg 应答消息
     * @return 该应答消息对应的key
     */
    String replyKey(TcpProtoMsg upMsg);

    /**
     * 是否应答结束
     * @return
     */
    default boolean replyOver(){
        // By default, the first reply ends the exchange.
        return true;
    }

}
