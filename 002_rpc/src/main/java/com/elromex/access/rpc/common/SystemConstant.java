/*
 * Pairs configuration key names with default values kept next to them; the JSON-like defaults use
 * single quotes, so they need a parser that accepts them.
 */
package com.elromex.access.rpc.common;

public class SystemConstant {
    //吊车安全高度
    public static final String CONFIG_CRANE_HEIGHT_MINIMUM = "crane_height_minimum";
    public static final int DEFAULT_CRANE_HEIGHT_MINIMUM = 8;
    //车辆失效时间
    public static final String CONFIG_VEHICLE_EXPIRE_TIME = "vehicle_expire_time";
    public static final int DEFAULT_VEHICLE_EXPIRE_TIME = 10;
    //车辆允许接受最小soc
    public static final String CONFIG_SOC_MINIMUM = "soc_minimum";
    public static final int DEFAULT_SOC_MINIMUM = 30;
    //任务确认配置
    public static final String CONFIG_VEHICLE_CONFIRM = "vehicle_confirm";
    /**
     * All three flags default to true, while DEFAULT_VEHICLE_CONFIRM below starts every status
     * false.
     */
    public static final String DEFAULT_CONFIG_VEHICLE_CONFIRM = "{'app':true,'crane':true,'vehicle':true}";
    //任务确认默认值
    public static final String DEFAULT_VEHICLE_CONFIRM = "{'appStatus':false,'craneStatus':false,'vehicleStatus':false,'overAllStatus':false}";

    /**
     * VMS心跳状态配置
     */
    public static final String CONFIG_VMS_HEART_BEAT = "vms_heart_beat";
    public static final boolean DEFAULT_VMS_HEART_BEAT = false;

    /**
     * 任务调度超时时间
     */
    //默认下发给车辆任务超时时间配置key
    public static final String DEFAULT_DISPATCH_TIME_CONFIG = "default_dispatch_time";
    /**
     * Computed in int arithmetic as 3600000 and then widened to long; the product fits in an int
     * and matches Constant.DEFAULT_DISPATCH_TIME.
     */
    public static final long DEFAULT_DISPATCH_TIME = 60 * 60 * 1000;

    public static final String DEFAULT_TASK_RETRY_CONFIG="default_task_retry";
    public static final int DEFAULT_TASK_RETRY= 1;
    /**
     * 港口配置
     * true 代表没用去picker
     */
    public static final String DEFAULT_YARD_PORT_CONFIG = "yard_port_config";
    public static final boolean YARD_PORT_CONFIG = true;
    /**
     * Kept as a String, so its leading zeros survive; parsing it as a number would reduce it to 0.
     */
    public static final String DEFAULT_YARD_PORT = "0000";
    /**
     * 吊车标签活动配置
     */
    public static final String DEFAULT_ACTIVITIES_SCOPE_CONFIG = "default_activities_scope";
    public static final String DEFAULT_ACTIVITIES_SCOPE = "101,f";

    /**
     * 吊车不同任务类型配置
     */
    public static final String DEFAULT_CRANE_CONFIRM_CONFIG = "default_crane_confirm_config";

    /**
     * 配置缓冲区key重置时间
     */
    public static final String CONFIG_BUFFER_EXPIRE_TIME="buffer_expire_time";
    /**
     * Same number as DEFAULT_VEHICLE_EXPIRE_TIME; the code fixes no unit for either.
     */
    public static final int DEFAULT_BUFFER_EXPIRE_TIME=10;

}
