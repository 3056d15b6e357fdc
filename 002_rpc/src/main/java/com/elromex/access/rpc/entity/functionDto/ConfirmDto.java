package com.elromex.access.rpc.entity.functionDto;

import lombok.Data;

//用@Data要加上lombok的插件
@Data
public class ConfirmDto {

 private String  vin;
 private String  taskNo;//任务编号
 private Long    confirmTime;//确认时间
 // 1 交接 2 切断
 private Byte    appStatus;  //app 用户确认动作标识
 private String  craneNo;
 //1 交接 2 启吊 3 有载行走 5 切断
 private Byte    craneStatus;//吊车动作标识
 /**
  * 车辆动作标识  1 交接  2 切断  车辆操作应用切断事件 3 启动车辆 4 车辆退出 9 驾驶员旷工
  * 11  卸车完成 12 装车完成 15 车辆离开车道 16 空车行驶 18 驶入车道 19 偏航切断 20离开港区切断
  */
 private Byte    vehicleStatus;
 private String  taskNoMapping;//任务编号(当前：电子车牌号)
}
