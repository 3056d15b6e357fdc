/*
 * Carries one record of twenty-seven String fields with no logic of its own; Lombok's @Data
 * generates getters, setters, equals, hashCode and toString from them.
 */
package com.elromex.access.rpc.entity.vehicle;

import lombok.Data;

@Data
public class ShipInfoDto {
    private String voyageNo;
    private String shipCod;
    private String shipNam;
    private String berthCod;
    private String berthWay;
    private String begCable;
    private String endCable;
    private String begMeter;
    private String endMeter;
    /**
     * Time values are kept as raw strings, so nothing here parses or checks their format.
     */
    private String eta;
    private String etaa;
    private String etb;
    private String etd;
    private String rtaa;
    private String rta;
    private String rtb;
    private String rtd;
    /**
     * Lombok names these accessors getPLoadingNum and setPLoadingNum.
     */
    private String pLoadingNum;
    private String shipStatId;
    private String vesselLockId;
    private String endBerthCod;
    private String etaBerth;
    private String etaPlace;
    private String recTim;
    private String begCabSeq;
    private String endCabSeq;
    private String autoId;
}
