/*
 * Lombok data holder for a position: its type, yard and bay numbers, container size and slot,
 * coordinates, and Long create and update times.
 */
package com.elromex.access.rpc.entity.task;

import lombok.Data;

@Data
public class PositionDto {
    private Integer id;
    private String positionType;
    private String yardNum;
    private String bayNum;
    private Integer containerSize;
    private Integer containerPosition;
    private Double latitude;
    private Double longitude;
    private Long createTime;
    private Long updateTime;
}
