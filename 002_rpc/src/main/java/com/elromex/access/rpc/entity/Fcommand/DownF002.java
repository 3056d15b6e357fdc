/*
 * Carries a vin plus task, route, position, container and heading values as a mutable object
 * extending Xy808Command; Lombok's @Data generates every getter, setter, equals, hashCode and
 * toString, so none is written by hand.
 */
package com.elromex.access.rpc.entity.Fcommand;

import com.elromex.access.common.xy_808.Xy808Command;
import lombok.Data;

import java.util.List;

@Data
public class DownF002 extends Xy808Command {
    private String vin;

    private String       taskNoMapping         ;
    /**
     * Byte, Integer and String fields stay null until set, while the primitive double, float and
     * int fields start at zero, so only the non-primitive fields can show that a value was never
     * given.
     */
    private Byte         taskLocationType      ;
    private Byte         taskType              ;
    private Byte         taskOperation         ;
    private Byte         passPointNum          ;
    /**
     * Nothing in the class keeps roadIdNum equal to the size of roadIds, because each is set on
     * its own.
     */
    private Integer      roadIdNum             ;
    private List<String> roadIds               ;
    private double             latitude              ;
    private double             longitude             ;
    private float        containerWeight       ;
    private String       containerType         ;
    private Byte         containerNum          ;
    private Byte         containerSize         ;
    private Byte         containerPosition     ;
    private Byte         containerLabel        ;
    private Byte         voyageWay             ;
    private String       portCode              ;
    private String       vehicleLocation       ;
    private List<Double> pointList             ;
    private String       stackerNo             ;
    private String       parkingAreaNo         ;
    private String       passPointLocations    ;
    private List<Integer> bufferHeadingAngleList;
    private String headingAngle             ;
    private int    turnAround               ;

}
