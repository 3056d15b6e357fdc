package com.elromex.access.rpc.entity.functionDto;

import com.elromex.access.rpc.entity.Dcommand.UpD001;
import com.google.common.collect.Lists;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class FaultDto implements Serializable {


    private String vin;//车辆唯一标识

    private double latitude;//纬度
    private double longitude;//经度
    private short altitude;//海拔,单位 m
    private double gpsSpeed;//车速,单位 km/h
    private short direction;//方向,单位 ,度
    private Long gpsTimestamp;//gps精确时间
    private long collectTime;//采集终端时间


    private List<UpD001.FaultItem> faultItems = Lists.newArrayList();//故障码列表 一次可以传输多个



}
