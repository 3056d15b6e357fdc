/*
 * Holds a reply to a stream request with its serial number, a result code and two stream URLs.
 */
package com.elromex.access.rpc.entity;

import com.elromex.access.common._808._808ReplyMsg;
import lombok.Data;

@Data
public class Up9102 implements _808ReplyMsg {
    private Integer sn; //6：对应客户端的 '应答流水号'
    private Integer result; //4:对应客户端的 ‘结果’
    private String playUrl;
    private String rtcUrl;

    @Override
    public Integer downSn() {
        return sn;
    }



}
