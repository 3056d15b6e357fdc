package com.elromex.access.rpc.entity.functionDto;

import lombok.Data;

import java.io.Serializable;

@Data
public class LockConfirmDto implements Serializable{

    private String vin;//车辆vin
    private Long collectTime;//采集时间
    private Boolean isBeforehand;//是否预约解锁 true 预约解锁 false 已经解锁


}
