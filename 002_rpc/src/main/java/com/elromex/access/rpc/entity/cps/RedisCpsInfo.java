package com.elromex.access.rpc.entity.cps;

import lombok.Data;

@Data
public class RedisCpsInfo {

    private long id;
    private String vin;
    private String taskNo;//任务编号
            //cps请求状态
    private int inPlaceRequest;//到位请求
    private int allowedRequest;//允许充电请求
    private int diffRequest;//偏差调整请求
    private int lockingRequest;//锁紧请求
    private int vehicleLeavingRequest;//车辆驶离请求
    private int recevieInPlace;
    //应用计算轨道车状态
    private int lastStatus;//上一次状态
    private int currentStatus;//当前状态
    private long statusChangeTime;//状态转换时间
    private int checkNum;//检测次数
    private int currentChangeNum;//当前确认次数
    private int expectChangeNum;//期望确认次数
            //发送给cps的信息
    private int sendCpsStatus;//发送cps的状态：2:允许充电;3:执行偏差调整;6:执行锁紧动作;
    private long sendCpsTime;//发送cps的时间

            //接收到cps的信息
    private int currentCpsReceiveStatus;//当前cps状态
    private long currentCpsReceiveTime;//当前cps发送时间
    private long receiveCpsStatusChangeTime;//状态接收时间
    private long receiveCpsTime;//更新接收时间

            //请求信息
    private int manualAccessRequired;//人工介入
    private int recoveryCPS;//恢复请求
    private int errorFlag;//错误标志
    private float diffDistance;//偏差距离，用于计算下发给cps的收尾线前的偏差距离值
    private int suspendFlag;//挂起标识，0：正常，1：挂起
    private float receiveDiffDistance;//收到的CPS发送的偏差距离
    private float lastReceiveDistance;//上一次收到的CPS发送的偏差距离

    //任务状态
    private int successStatus;//成功：0未定义，1待处理，2成功、3失败，4异常
    private int processStatus;//处理状态：0未处理，1处理中，4异常

    private String portCode;//充电口Id码

    private int diffCount;//偏差调整的次数
}
