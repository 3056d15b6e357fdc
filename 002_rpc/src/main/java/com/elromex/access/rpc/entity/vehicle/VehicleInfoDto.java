package com.elromex.access.rpc.entity.vehicle;

import lombok.Data;

@Data
public class VehicleInfoDto {

    private int id;
    private String sim;

    /**
     * 终端号
     */
    private String terminalNum;

    /**
     * 终端型号
     */
    private String terminalType;

    /**
     * 车辆类型
     * 1   ：平板
     * 2   ：叉车
     * 3   ：吊车
     * 4   ：场地挂车（搬运机）
     * 5   ：搅拌车
     *
     * 每种车有不同的速度区间
     */
    private Integer vehicleType;

    /**
     * 自编号
     */
    private String vehicleNum;
    private String vin;
}
