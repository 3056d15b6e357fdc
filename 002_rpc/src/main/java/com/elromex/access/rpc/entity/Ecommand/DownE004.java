package com.elromex.access.rpc.entity.Ecommand;

import com.elromex.access.common.xy_808.Xy808Command;

import java.util.Date;

import javax.validation.constraints.NotBlank;

import lombok.Data;

@Data
public class DownE004 extends Xy808Command {
    private int id;
    @NotBlank
    private String vin;               //车辆唯一识别码                                      len:17
    private Byte emergencyType;      //紧急制动类型：0x01–紧急制动；0x02–启动；0x03-发电停车；0x04-馈电停车
    private Date receiveTime;         //车辆接收到网联平台下发的紧急制动命令的时间（UTC 时间）
    private Date feedbackTime;        //车辆反馈给网联平台控制命令执行结果的时间（UTC 时间）
    private int parentId;            //父指令消息ID
    private int result;              //紧急控制结果是否成 功：0 成功，1 车辆正在充电，2 车辆已经锁终，
    // 3 车辆正在运维状态下操作锁终，4 车速大于5 km/h，5 车正在被盗,6 绑定码错误
    private String errorMsg;
}
