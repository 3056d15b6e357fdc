/*
 * Mutable data holder keyed by vin and task numbers; Lombok @Data generates its accessors, equals,
 * hashCode and toString.
 */
package com.elromex.access.rpc.entity.Fcommand;

import lombok.Data;

import java.util.List;

@Data
public class Up0400 {

    private String vin;

    private String taskNo;

    private String taskNoMapping;

    private int status;

    private Long updateTime;

    //原始坐标位置
    private List<String> points;

    private Byte protocol;
}
