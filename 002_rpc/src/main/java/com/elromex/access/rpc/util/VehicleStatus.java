/*
 * Turns two packed integer fields from a vehicle report into readable Chinese texts, which it
 * appends to lists that the caller supplies. initVehicleAlarm adds a text only for each tested
 * alarm bit that ProtoUtil.isBitOne reports. initVehicleStatus adds one text for each tested
 * status bit or bit pair, whatever its value. The two methods share no state and can be called in
 * any order. Neither clears its list, so entries already in it stay in front.
 */
package com.elromex.access.rpc.util;

import com.elromex.access.common.util.ProtoUtil;

import java.util.List;

public class VehicleStatus {

    // 报警标志：每个置 1 的位加入对应的报警描述
    public static void initVehicleAlarm(int alarmBit, List<String> vehicleAlarms){
        // Bits are tested in ascending order, so texts land in bit order. For example, with bits 1
        // and 19 set, the list gains 超速报警 and then 超时停车.
        if (ProtoUtil.isBitOne(alarmBit, 0)){
            vehicleAlarms.add("紧急报警");
        }
        if (ProtoUtil.isBitOne(alarmBit, 1)){
            vehicleAlarms.add("超速报警");
        }
        if (ProtoUtil.isBitOne(alarmBit, 2)){
            vehicleAlarms.add("疲劳驾驶");
        }
        if (ProtoUtil.isBitOne(alarmBit, 3)){
            vehicleAlarms.add("危险预警");
        }
        if (ProtoUtil.isBitOne(alarmBit, 4)){
            vehicleAlarms.add("GNSS模块发生故障");
        }
        if (ProtoUtil.isBitOne(alarmBit, 5)){
            vehicleAlarms.add("GNSS天线未接或被剪断");
        }
        if (ProtoUtil.isBitOne(alarmBit, 6)){
            vehicleAlarms.add("GNSS天线短路");
        }
        if (ProtoUtil.isBitOne(alarmBit, 7)){
            vehicleAlarms.add("终端主电源欠压");
        }
        if (ProtoUtil.isBitOne(alarmBit, 8)){
            vehicleAlarms.add("终端主电源掉电");
        }
        if (ProtoUtil.isBitOne(alarmBit, 9)){
            vehicleAlarms.add("终端LCD或显示器故障");
        }
        if (ProtoUtil.isBitOne(alarmBit, 10)){
            vehicleAlarms.add("TTS模块故障");
        }
        if (ProtoUtil.isBitOne(alarmBit, 11)){
            vehicleAlarms.add("摄像头故障");
        }
        if (ProtoUtil.isBitOne(alarmBit, 12)){
            vehicleAlarms.add("道路运输证IC卡模块故障");
        }
        if (ProtoUtil.isBitOne(alarmBit, 13)){
            vehicleAlarms.add("超速预警");
        }
        if (ProtoUtil.isBitOne(alarmBit, 14)){
            vehicleAlarms.add("疲劳驾驶预警");
        }
        // Bits 15, 16 and 17 are never tested, so setting them adds nothing.
        if (ProtoUtil.isBitOne(alarmBit, 18)){
            vehicleAlarms.add("当天累计驾驶超时");
        }
        if (ProtoUtil.isBitOne(alarmBit, 19)){
            vehicleAlarms.add("超时停车");
        }
        if (ProtoUtil.isBitOne(alarmBit, 20)){
            vehicleAlarms.add("进出区域");
        }
        if (ProtoUtil.isBitOne(alarmBit, 21)){
            vehicleAlarms.add("进出路线");
        }
        if (ProtoUtil.isBitOne(alarmBit, 22)){
            vehicleAlarms.add("路段行驶时间不足/过长");
        }
        if (ProtoUtil.isBitOne(alarmBit, 23)){
            vehicleAlarms.add("路线偏离报警");
        }
        if (ProtoUtil.isBitOne(alarmBit, 24)){
            vehicleAlarms.add("车辆VSS故障");
        }
        if (ProtoUtil.isBitOne(alarmBit, 25)){
            vehicleAlarms.add("车辆油量异常");
        }
        if (ProtoUtil.isBitOne(alarmBit, 26)){
            vehicleAlarms.add("车辆被盗");
        }
        if (ProtoUtil.isBitOne(alarmBit, 27)){
            vehicleAlarms.add("车辆非法点火");
        }
        if (ProtoUtil.isBitOne(alarmBit, 28)){
            vehicleAlarms.add("车辆非法位移");
        }

        // Bit 31 is the int's top bit, which Java uses as the sign, so an alarmBit with that bit
        // set is a negative number.
        if (ProtoUtil.isBitOne(alarmBit, 29)){
            vehicleAlarms.add("碰撞预警");
        }
        if (ProtoUtil.isBitOne(alarmBit, 30)){
            vehicleAlarms.add("侧翻预警");
        }
        if (ProtoUtil.isBitOne(alarmBit, 31)){
            vehicleAlarms.add("非法开门报警");
        }
    }


    // 状态位：每位按 0/1 加入对应描述，第 8、9 位合起来表示载重状态
    public static void initVehicleStatus(int statusBit, List<String> vehicleStatus){
        // Each line below adds exactly one entry, so every call appends 19 texts in a fixed order,
        // and a caller can find a field by its position. Bits 6 and 7 are never read.
        vehicleStatus.add(ProtoUtil.isBitZero(statusBit, 0) ? "ACC关" : "ACC开");
        vehicleStatus.add(ProtoUtil.isBitZero(statusBit, 1) ? "未定位" : "定位");
        vehicleStatus.add(ProtoUtil.isBitZero(statusBit, 2) ? "北纬" : "南纬");
        vehicleStatus.add(ProtoUtil.isBitZero(statusBit, 3) ? "东经" : "西经");
        vehicleStatus.add(ProtoUtil.isBitZero(statusBit, 4) ? "运营状态" : "停运状态");
        vehicleStatus.add(ProtoUtil.isBitZero(statusBit, 5) ? "经纬度未经保密插件加密" : "经纬度已经保密插件加密");
        // Bits 8 and 9 together pick one of four load texts: both zero gives 空车, only bit 9 set
        // gives 保留, only bit 8 set gives 半载, and both set gives 满载. For example, a statusBit with
        // just bit 9 set takes the first branch and then the else branch, giving 保留.
        vehicleStatus.add(ProtoUtil.isBitZero(statusBit, 8) ? (ProtoUtil.isBitZero(statusBit, 9) ? "空车" : "保留") : (ProtoUtil.isBitZero(statusBit, 9) ? "半载" : "满载"));
        vehicleStatus.add(ProtoUtil.isBitZero(statusBit, 10) ? "车辆油路正常" : "车辆油路断开");
        vehicleStatus.add(ProtoUtil.isBitZero(statusBit, 11) ? "车辆电路正常" : "车辆电路断开");
        vehicleStatus.add(ProtoUtil.isBitZero(statusBit, 12) ? "车门解锁" : "车门加锁");
        vehicleStatus.add(ProtoUtil.isBitZero(statusBit, 13) ? "门1关" : "门1开");
        vehicleStatus.add(ProtoUtil.isBitZero(statusBit, 14) ? "门2关" : "门2开");
        vehicleStatus.add(ProtoUtil.isBitZero(statusBit, 15) ? "门3关" : "门3开");
        vehicleStatus.add(ProtoUtil.isBitZero(statusBit, 16) ? "门4关" : "门4开");
        vehicleStatus.add(ProtoUtil.isBitZero(statusBit, 17) ? "门5关" : "门5开");

        // Bits 18 to 21 are reported separately, so several satellite systems can each read as in
        // use at the same time.
        vehicleStatus.add(ProtoUtil.isBitZero(statusBit, 18) ? "未使用GPS卫星进行定位" : "使用GPS卫星进行定位");
        vehicleStatus.add(ProtoUtil.isBitZero(statusBit, 19) ? "未使用北斗卫星进行定位" : "使用北斗卫星进行定位");
        vehicleStatus.add(ProtoUtil.isBitZero(statusBit, 20) ? "未使用GLONASS卫星进行定位" : "使用GLONASS卫星进行定位");
        vehicleStatus.add(ProtoUtil.isBitZero(statusBit, 21) ? "未使用Galileo卫星进行定位" : "使用Galileo卫星进行定位");
    }

}
