/*
 * Holds one geofence alarm record for a vehicle, with its entry position, speed and time; Lombok's
 * @Data generates the accessors, equals, hashCode and toString.
 */
package com.elromex.access.rpc.entity.functionDto;

import lombok.Data;

@Data
public class AlarmFenceDto {
    private String id;
    private String vin;
    private String vehicleId;
    private Integer regionId;
    private String regionName;
    private Integer enterOutStatus;
    private Double enterSpeed;
    private Double enterLon;
    private Double enterLat;
    private Long enterTime;
    private String enterLocation;
    private Long createTime;
    private Integer fenceType;
    private Integer status;
    private String taskNo;
}
