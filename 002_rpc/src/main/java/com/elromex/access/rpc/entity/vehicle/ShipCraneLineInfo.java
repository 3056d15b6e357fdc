/*
 * Lombok-generated data holder pairing a voyage number with a map of string lists.
 */
package com.elromex.access.rpc.entity.vehicle;

import lombok.Data;

import java.util.List;
import java.util.Map;

@Data
public class ShipCraneLineInfo {
    private String voyageNo;

    /**
     * Stays null until a setter assigns it.
     */
    private Map<String,List<String>>craneLineMap;
}
