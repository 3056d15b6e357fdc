/*
 * Uplink reply implementing _808ReplyMsg that carries taskNo, controlType, result and ADCUStatus;
 * downSn returns sn.
 */
package com.elromex.access.rpc.entity.Ecommand;

import com.elromex.access.common._808._808ReplyMsg;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class UpE102  implements _808ReplyMsg {
    private Integer sn;
    private int taskNo;             //任务标识
    private Byte controlType;
    private Byte result;            //控制命令是否执行成功：1成功，0失败',
    private Byte ADCUStatus;
    @Override
    public Integer downSn() {
        // sn is a boxed Integer, so this returns null when it was never set.
        return sn;
    }
}
