package com.elromex.access.rpc.entity;

import lombok.Data;

/**
 * 终端注册
 */
@Data
public class Up0100 {
    private Long sim;           //sim卡号
    private Short provId;       //省域ID，0表示未配置,WORD
    private Short cityId;       //市。。。
    private String manufacturerId;//制造商代码5，BYTE[5],必填，
    private String model;       //终端型号20，BYTE[20]，非必填，
    private String deviceNo;    //设备id 7，BYTE[7] 必填，
    private Byte col;           //车牌颜色，BYTE，非必填
    private String lpn;         //车牌号
}
