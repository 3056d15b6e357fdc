/*
 * Mutable data holder with the same core fields as Up0400 plus extra Byte and int fields; Lombok
 * @Data generates accessors, equals, hashCode and toString.
 */
package com.elromex.access.rpc.entity.Fcommand;

import lombok.Data;

import java.util.List;

@Data
public class UpF102 {
    private String vin;

    private String taskNo;

    private String taskNoMapping;

    /**
     * 任务地点类型
     */
    private Byte taskLocationType;

    private int status;

    /**
     * 下发任务指令
     */
    private Byte taskOperation;

    private Long updateTime;

    private int returnType;

    //原始坐标位置
    private List<Double> points;
    /**
     * Byte wrapper fields stay null when never set, whereas the int fields default to 0.
     */
    private Byte positionStatus;
    private Byte parkingStatus;

    private Byte protocol;
}
