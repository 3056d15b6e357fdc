/*
 * Serializable record of a vehicle's terminal details; Lombok @Data generates getters, setters,
 * equals, hashCode and toString for every field.
 */
package com.elromex.access.rpc.entity.vehicle;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class TboxInfo implements Serializable {
    private String vin;
    private String sim;
    private String did;
    /**
     * Validity is held as text rather than a boolean.
     */
    private String isValid;
    private String vehicleType;
    private String vehicleCompany;
    private String plateNo;
    private String ecuType;
    private String terminalType;
    private Date createTime;
    private Date updateTime;

}
