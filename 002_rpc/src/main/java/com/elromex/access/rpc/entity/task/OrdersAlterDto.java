/*
 * Lombok data holder with a task number, container id, vin and originVin, plus create and update
 * times.
 */
package com.elromex.access.rpc.entity.task;

import java.util.Date;

import lombok.Data;

@Data
public class OrdersAlterDto {
    private String vin;
    private String originVin;
    private String taskNo;
    private String containerId;
    private Date createTime;
    private Date updateTime;
}
