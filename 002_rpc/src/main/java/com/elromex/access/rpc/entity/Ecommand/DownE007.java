/*
 * Extends Xy808Command with a vehicle VIN and three int status fields, and Lombok generates the
 * getters and setters.
 */
package com.elromex.access.rpc.entity.Ecommand;

import com.elromex.access.common.xy_808.Xy808Command;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DownE007 extends Xy808Command {
    private String vin;               //车辆识别码                                      len:17
    /**
     * These primitive int fields read 0 when never set.
     */
    private int detectionStatus;     //绑定码检阅状态
    private int scdStatus;            //SCD 状态
    private int chargingId;           //充电标识
}
