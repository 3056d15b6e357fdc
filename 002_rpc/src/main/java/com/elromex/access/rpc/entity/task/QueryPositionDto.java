/*
 * Carries yard, bay, container size and position query fields; @Data generates accessors.
 */
package com.elromex.access.rpc.entity.task;

import lombok.Data;

@Data
public class QueryPositionDto {

    private String yardNum;

    private String bayNum;

    private Integer containerSize;

    private Integer containerPosition;

}
