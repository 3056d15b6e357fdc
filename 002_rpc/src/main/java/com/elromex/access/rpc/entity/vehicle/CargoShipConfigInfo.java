/*
 * Holds one cargo ship's configuration as a serializable value: its identity, expected arrival and
 * departure times, berthing equipment and areas, and active and deleted flags.
 */
package com.elromex.access.rpc.entity.vehicle;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over all instance fields, so
 * two records are equal only when every field matches.
 */
@Data
public class CargoShipConfigInfo implements Serializable {
    /**
    * 货轮主键
    */
    private String id;

    /**
     * 货轮编码
     */
    private String code;

    /**
    * 货轮名称
    */
    private String name;

    /**
     * 预计到港时间
     */
    private Date enterTime;

    /**
     * 预计离港时间
     */
    private Date exitTime;

    /**
     * 船头方位
     */
    private String headDirection;

    /**
     * 进港桥机编号
     */
    private String bridgeNo;

    /**
     * 进港车道
     */
    private String laneNo;

    /**
     * 岸边桥机途径区域
     */
    private String passArea;

    /**
     * 岸边锁止区
     */
    private String lockArea;

    /**
     * 靠泊Bay位
     */
    private String yardBay;

    /**
     * 龙门吊编号
     */
    private String craneNo;

    /**
    * 是否启用
    */
    private Byte isActive;

    /**
    * 是否删除
    */
    private Byte isDelete;

    /**
     * A fixed version id keeps serialized records readable after recompiling this class.
     */
    private static final long serialVersionUID = 1L;
}
