/*
 * Lombok @Data record of one instruction: its type, vin, mac, instruction and content, an Integer
 * result, a task id, and create and update times.
 */
package com.elromex.access.rpc.entity.functionDto;

import java.util.Date;

import lombok.Data;

@Data
public class RemoteInstructionDto {
    private String instructionType; //APP/CONSOLE/AUTO/PLAT
    private String vin;
    private String mac;
    private String instruction;
    private String instructionContent;
    private Integer result;
    private Date createTime;
    private Date updateTime;
    private String taskId;
}
