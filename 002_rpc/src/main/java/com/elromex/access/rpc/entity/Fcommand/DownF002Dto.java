/*
 * Lombok @Data generates getters, setters, equals, hashCode and toString for one task record, and
 * nothing here validates or converts values. Most fields are boxed and stay null when unset.
 * containerWeight is a primitive float and status a primitive int, so those two read 0 when absent
 * and cannot show that a value is missing.
 */
package com.elromex.access.rpc.entity.Fcommand;

import lombok.Data;

/**
 * TOS任务(vms_tos_orders)
 */
@Data
public class DownF002Dto {
    private Integer id;
    private String vin;
    private String taskNo;
    private String parentTaskNo;
    private String taskNoMapping;
    private String lockNoMapping;
    private String bufferNoMapping;
    private Integer subTaskType;
    private Byte taskLocationType;
    private Byte taskType;
    private Byte taskOperation;
    private String portCode;
    private String vehicleLocation;
    private Byte containerPosition;
    private String containerType;
    private Byte containerNum;
    private float containerWeight;
    private Byte containerSize;
    private Byte containerLabel;
    private String containerId;
    private Byte passPointNum;
    private String passPointLocations;
    private Long passPointTime1;
    private Long passPointTime2;
    private Double latitude;
    private Double longitude;
    private int status;
    private Integer cartonCondition;
    private Integer vehicleTaskType;
    private Integer vehicleTaskLabel;
    private String voyageNo;
    private Integer portType;
    private String seq;
    private Byte deleted;
    private Byte taskSource;
    private Integer taskStage;
    private Integer executeStatus;
    private Integer isMainTask;
    private Long collectTime;
    private Long receiveTime;
    private Long startTime;
    private Long endTime;
    private Long updateTime;
}
