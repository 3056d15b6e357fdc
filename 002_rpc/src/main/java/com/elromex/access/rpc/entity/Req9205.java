package com.elromex.access.rpc.entity;

import lombok.Data;

/**
 * 查询音视频资源列表
 */
@Data
public class Req9205 extends BaseReq {
    private String startTime;     //      开始时间
    private String endTime;     //     结束时间
    private int dirPosition;  //  byte   目录位置
    private String dirName;        //   目录名称   String   GBK
}
