/*
 * Body of the 0x8003 resend request, which carries the serial number of the original split message
 * and the indices of the packets that must be sent again.
 */
package com.elromex.access.common._808;

import java.util.List;

/**
 *  description: 补传分包请求消息ID:0x8003, 消息体数据格式
 */
public class Msg8003 {

    private int sn; //原始消息流水号
    private List<Integer> packIndex; //重传包id列表

    public int getSn() {
        return sn;
    }

    public List<Integer> getPackIndex() {
        return packIndex;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public void setPackIndex(List<Integer> packIndex) {
        this.packIndex = packIndex;
    }
}
