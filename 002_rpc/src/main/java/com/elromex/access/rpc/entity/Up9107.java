/*
 * Holds a reply to a camera-parameter query: the answered serial number and rc.
 */
package com.elromex.access.rpc.entity;

import com.elromex.access.common._808._808ReplyMsg;
import lombok.Data;

//查询摄像头参数
@Data
public class Up9107 implements _808ReplyMsg{
    private Integer sn; //6：对应客户端的 '应答流水号'
    private Integer rc;

    @Override
    public Integer downSn() {
        return sn;
    }
}
