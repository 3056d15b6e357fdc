/*
 * Lombok data holder pairing a crane number with latitude and longitude.
 */
package com.elromex.access.rpc.entity.crane;

import lombok.Data;

@Data
public class CraneMapConfigDto {
    private Integer id;
    private String craneNo;      //吊车编号
    private Double latitude;
    private Double longitude;
}
