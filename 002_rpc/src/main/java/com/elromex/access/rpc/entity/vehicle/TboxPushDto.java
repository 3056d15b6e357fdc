/*
 * Carries one push from the Tbox platform about a vehicle: message ID and serial number, VIN,
 * result status with error text, collection time, crossed road IDs and power state, with Lombok
 * @Data generating the accessors.
 */
package com.elromex.access.rpc.entity.vehicle;

import java.util.List;

import lombok.Data;

/**
 * @Description Tbox平台推送类
 **/
@Data
public class TboxPushDto {

    /**
     * 消息ID
     */
    private String msgId;
    /**
     * 消息流水号
     */
    private String sn;
    /**
     * vin码
     */
    private String vin;
    /**
     * 状态 0:成功,1:失败
     */
    private Integer status;

    /**
     * Primitive int, so it reads 0 when never set, unlike the nullable status.
     */
    private int parkId;
    /**
     * 车辆状态采集时间
     */
    private long collectTime;
    /**
     * 错误信息
     */
    private String errorMessage;
    /**
     * 车辆通过的路口ID
     */
    private List<String> roadIds;
    /**
     * 需要车辆功能请求的数量,0代表不需要
     */
    private int vehicleArrReq;
    /**
     * 车辆状态,false:下电,true上电
     */
    private boolean vehicleStatus;
    /**
     * 车辆心跳时间
     */
    private int vehicleHeartBeat;

    /**
     * The location is held as a single String and is not parsed in this class.
     */
    private String vehicleLocation;

}
