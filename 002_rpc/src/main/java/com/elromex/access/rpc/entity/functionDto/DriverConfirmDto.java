/*
 * Serializable record of one driver load or unload confirmation for a vin, task and port, with its
 * collect time; Lombok generates the accessors.
 */
package com.elromex.access.rpc.entity.functionDto;

import java.io.Serializable;

import lombok.Data;

@Data
public class DriverConfirmDto implements Serializable {
    private String vin;
    private String taskNo;
    private String  portCode;
    private int confirmLabel; //1:确认卸车 2：确认装车
    /**
     * Boxed Long, so it can be null, unlike the int fields, which default to 0.
     */
    private Long collectTime;

}
