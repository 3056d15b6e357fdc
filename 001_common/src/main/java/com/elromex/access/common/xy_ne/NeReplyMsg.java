/*
 * Matches an incoming reply by message id and collection second, and reports its answer id as
 * success or failure text. replyKey stores answerId as a side effect, so success and failureDesc
 * reflect only a message passed to it.
 */
package com.elromex.access.common.xy_ne;

import com.elromex.access.common.tcp.TcpProtoMsg;
import com.elromex.access.common.tcp.TcpReplyMsg;

/**
 *
 * 国标应答消息
 */
public class NeReplyMsg implements TcpReplyMsg {

    /**
     * 应答id
     */
    private int answerId;

    @Override
    public String replyKey(TcpProtoMsg upMsg) {
        NeMsg neMsg = (NeMsg)upMsg;
        // Commands (answerId SEND_COMMAND) and messages without a collection time are not replies,
        // so they get null.
        if (neMsg.answerId != NeConstant.SEND_COMMAND && neMsg.collTime != null) {
            this.answerId = neMsg.answerId;
            // Cuts the time to whole seconds, e.g. id 2 and 5500 ms give "2_5".
            return neMsg.id + "_" + (neMsg.collTime / 1000);
        } else {
            return null;
        }
    }

    public boolean success() {
        return answerId == NeConstant.ANSWER_SUCCESS;
    }

    public String failureDesc() {
        if (answerId == NeConstant.ANSWER_FAILURE) {
            return "失败";
        } else if (answerId == NeConstant.ANSWER_VIN_REPEAT) {
            return "vin重复";
        } else {
            return "未知原因";
        }
    }

    public int getAnswerId() {
        return answerId;
    }
}
