/*
 * Carries a remote control request for a vehicle, and Lombok @Data generates its accessors,
 * equals, hashCode and toString.
 */
package com.elromex.access.rpc.entity.Ecommand;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class AppRemoteDto {
    private Long sim; // 终端手机号码
    @NotBlank
    private String vin;
    private String appMac; // app设备唯一编码

    private Byte zeroed;

    /**
     * This is a primitive int, so an unset task number reads as 0 rather than null.
     */
    private int taskNo; // 任务编号
    @NotNull
    private Byte controlType;       // 控制类型

    private Byte operationType;
    @NotNull
    private Byte operationValue;
    private String taskId;
}
