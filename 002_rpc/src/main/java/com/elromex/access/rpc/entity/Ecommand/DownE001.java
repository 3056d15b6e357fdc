/*
 * Extends Xy808Command with a vehicle VIN, a control type and an operation value, and Lombok
 * generates the getters and setters.
 */
package com.elromex.access.rpc.entity.Ecommand;

import com.elromex.access.common.xy_808.Xy808Command;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DownE001 extends Xy808Command {
    private String vin;               //车辆识别码                                      len:17
    private Byte controlType;        //控制类型
    private Byte operationValue;      //操作值
}
