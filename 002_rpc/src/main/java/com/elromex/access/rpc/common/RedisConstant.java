/*
 * Names the Redis keys and key prefixes the module shares, and joins a prefix with a suffix in
 * formatRedisKey. Most keys sit under the harbor: namespace with colon-separated segments, but
 * REDIS_LATEST_VEHICLE_INFO and the two fence-close keys use ivccs:vms:, so a scan by prefix has
 * to cover both namespaces.
 */
package com.elromex.access.rpc.common;

import java.nio.charset.Charset;

public class RedisConstant {

    /**
     * Charset.forName throws if the runtime lacks GBK, which is not among the charsets Java
     * guarantees, and that failure would stop this whole class from initialising.
     */
    public static final Charset GBK_CHARSET = Charset.forName("GBK");

    public static final String REDIS_VEHICLE_REGISTER = "harbor:vehicle:register";

    public static  final String REDIS_CLIENT_PREFIX = "harbor:client";


    public static final String REDIS_ONLINE_KEY = "harbor:vehicle:online";
    //有状态车缓存key
    public static final String REDIS_ON_STATUS_KEY = "harbor:vehicle:onstatus";
    //整体配置缓存key
    public static final String REDIS_CONFIG_INFO_CACHE_KEY = "harbor:config";
    //装卸货状态缓存key
    public static final String REDIS_DICT_INFO_CACHE_KEY = "harbor:dict";

    //下发VIN号索引
    public static final String REDIS_TOS_COMMAND_PREFIX = "harbor:command:vin:info";

    //指令有序结合
    public static final String REDIS_TOS_COMMAND_STATUS = "harbor:command:status";

    /**
     * Ends with :bak appended to REDIS_TOS_COMMAND_STATUS, so a pattern built from that key plus a
     * wildcard also matches this one.
     */
    public static final String REDIS_TOS_COMMAND_STATUS_BAK = "harbor:command:status:bak";
    /**
     * vin号轨迹查询key
     */
    public static final String REDIS_VEHICLE_PLAN_PATH = "harbor:command:vehicle_path";
    //vin-确认信息缓存key
    public static final String REDIS_VEHICLE_CONFIRM_STATUS = "harbor:vehicle:confirm_status";

    public static final String REDIS_CRANE_INFO = "harbor:crane:info";

    public static final String REDIS_CRANE_CONFIRM_INFO = "harbor:crane:confirm";
    //任务号自增key
    public static final String REDIS_TASK_NO_MAPPING_INCR_KEY = "harbor:incr:taskno_mapping";

    /**
     * Counter keys live under harbor:command:incr: or harbor:crane:incr:, apart from
     * REDIS_TASK_NO_MAPPING_INCR_KEY, which uses harbor:incr:.
     */
    public static final String REDIS_VEHICLE_STATUS_INCR_KEY = "harbor:command:incr:vehicle_confirm";

    public static final String REDIS_TASK_RETRY_INCR_KEY = "harbor:command:incr:task_retry";

    //20尺集装箱集水区缓存key
    public static final String REDIS_FRONT_BOX_TASK_RETRY_INCR_KEY = "harbor:command:incr:front_box_task_retry";

    public static final String REDIS_TWENTY_FOOT_ORDER_KEY = "harbor:command:twenty_foot:order";

    public static final String REDIS_ORDER_LATEST_KEY = "harbor:command:order_latest";

    //确认信息z重复下发缓存key
    public static final String REDIS_TASK_REPEATED_INCR_KEY = "harbor:command:incr:task_repeated";
    //出闸口重复下发缓存key
    public static final String REDIS_FENCE_REPEATED_INCR_KEY = "harbor:command:incr:fence_repeated";

    //司机确认缓存key
    public static final String REDIS_DRIVER_CONFIRM_KEY = "harbor:command:driver:confirm";

    public static final String REDIS_APP_REMOTE_CONTROL_STATUS = "harbor:remote:vehicle_status";

    public static final String REDIS_APP_EMERGENCY_PARKING_STATUS = "harbor:remote:emergency_parking";

    public static final String REDIS_APP_EMERGENCY_AUTO_PILOT = "harbor:remote:auto_pilot";

    public static final String REDIS_CRANE_LOCATION_CACHE_KEY = "harbor:crane:location";

    public static final String REDIS_YARD_LOCATION_CACHE_KEY = "harbor:yard:location";

    //船缓存key
    public static final String REDIS_SHIP_INFO = "harbor:ship:info";

    //cps缓存key
    public static final String REDIS_CRANE_CPS_INFO = "harbor:crane:cps";
    //发CPS指令自增key
    public static final String REDIS_CPS_INCR_KEY = "harbor:crane:incr:cps";

    public static final String REDIS_CHECK_NUM_INCR_KEY = "harbor:crane:incr:checkNum";

    //CPS与VMS通信的token同步缓存key
    public static final String REDIS_CPS_TOKEN_INFO = "harbor:crane:cps:token";

    public static final String REDIS_LATEST_VEHICLE_INFO="ivccs:vms:vehicle:latest";
    //车辆预警围栏缓存key
    public static final String REDIS_VEHICLE_ALARM_FENCE_INFO="harbor:vehicle:alarm_fence";

    /**
     * These two channel keys end in the same codes as Constant.PROTOCOL_F102 and PROTOCOL_0400.
     */
    public static final String REDIS_CHANNEL_F102 = "harbor:channel:f102";

    public static final String REDIS_CHANNEL_0400 = "harbor:channel:0400";

    public static final String REDIS_BIRDGE_NO = "harbor:crane:bridge_no";
    //车辆实时独立状态上报缓存key
    public static final String REDIS_VEHICLE_POSITION_STATUS = "harbor:vehicle:position_status";

    /**
     * 船和岸桥队列配置
     */
    public static final String REDIS_SHIP_CRANE_LINE_CONFIG = "harbor:ship:crane:line";
    /**
     * 岸桥和达车辆id的映射关系
     */
    public static final String REDIS_SHIP_CRANE_LINE_VEHICLE = "harbor:ship:crane:line:vehicle";

    /**
     * 地图围栏是否开启
     */
    public static final String REDIS_FENCE_CLOSE_KEY = "ivccs:vms:fence_close";
    /**
     * REDIS_FENCE_CLOSE_KEY is a plain string prefix of this key with no colon between, so a
     * pattern of that key plus a wildcard matches both.
     */
    public static final String REDIS_FENCE_CLOSE_VIN = "ivccs:vms:fence_close_vin";

    /**
     *  缓冲区抢占岸桥车道
     */
    public static final String REDIS_BUFFER_CHECKGOSHIPCRANELANE = "harbor:buffer:cranelane";

    /**
     * Joins with exactly one colon: formatRedisKey(REDIS_ONLINE_KEY, "abc") yields
     * harbor:vehicle:online:abc. A null key becomes the text null and an empty one leaves a
     * trailing colon. formatRedisKey(REDIS_SHIP_CRANE_LINE_CONFIG, "vehicle") equals
     * REDIS_SHIP_CRANE_LINE_VEHICLE, and REDIS_CRANE_CPS_INFO with "token" equals
     * REDIS_CPS_TOKEN_INFO, so those suffixes collide with existing keys.
     */
    public static String formatRedisKey(String prefix, String key){
        return String.format("%s:%s", prefix, key);
    }

}
