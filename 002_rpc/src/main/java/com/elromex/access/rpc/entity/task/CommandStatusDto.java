/*
 * Holds one vehicle command task's status row: app, crane and vehicle status bytes plus
 * timestamps; Lombok @Data generates the accessors.
 */
package com.elromex.access.rpc.entity.task;

import lombok.Data;

@Data
public class CommandStatusDto {

    private int id;

    private String vin;

    private String taskNo;

    private String taskNoMapping;

    private Byte appStatus;

    private Long appConfirmTime;

    private Byte craneStatus;

    private Byte vehicleStatus;

    private Long createTime;

    private Long updateTime;

    private int version;


}
