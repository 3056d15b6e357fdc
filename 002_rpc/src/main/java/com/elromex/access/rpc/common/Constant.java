/*
 * Holds the module's shared constants as public static final fields: small numbers, default
 * timings and retry counts, hex vehicle task status codes, task and operation kinds,
 * remote-control results, string error codes, fault levels and container sizes. The int and String
 * fields are compile-time constants that javac copies into each class reading them, so changing a
 * value needs those classes recompiled; the Byte fields are read at run time instead.
 */
package com.elromex.access.rpc.common;

public class Constant {

    public static final boolean CONFIRM_STATUS_TRUE = true;
    public static final boolean CONFIRM_STATUS_FALSE = false;
    public static final String TERMINAL_OBU_FLAG = "OBU";

    /**
     * Each Byte field is autoboxed through Byte.valueOf, which caches every byte value, so
     * delete_0 and BYTE_0 (both 0) are one object, as are delete_1 and BYTE_1; BYTE_1_ and _INT_1
     * are both the Byte -1.
     */
    public static final Byte delete_0 = 0;
    public static final Byte delete_1 = 1;
    public static final Byte BYTE_1_ =-1;
    public static final Byte BYTE_0 = 0;
    public static final Byte BYTE_1 = 1;
    public static final Byte BYTE_2 = 2;
    public static final Byte BYTE_3 = 3;
    public static final Byte _INT_1 = -1;
    public static final int INT_0 = 0;
    public static final int INT_1 = 1;
    public static final int INT_2 = 2;
    public static final int INT_3 = 3;
    /**
     * String_0 to String_2 hold the same digits as INT_0 to INT_2 but as text, so they must be
     * compared with equals against strings, never against the int fields.
     */
    public static final String String_0 = "0";
    public static final String String_1 = "1";
    public static final String String_2 = "2";


    public static final int DEFAULT_CACHE_TIME = 14400;
    public static final int DEFAULT_CPS_CACHE_TIME = 6000;
    public static final int DEFAULT_FILTER_TIME = 600000;
    /**
     * 3600000 is 60 × 60 × 1000, the same number SystemConstant.DEFAULT_DISPATCH_TIME builds as a
     * long; DEFAULT_FILTER_TIME and DEFAULT_TASK_FAIL_TIME are each a tenth of it.
     */
    public static final int DEFAULT_DISPATCH_TIME = 3600000;
    public static final int DEFAULT_ON_STATUS_TIME = 180;
    public static final int DEFAULT_TASK_FAIL_TIME = 600000;
    public static final int TASK_SCHEDULE_TIME = 20000;
    /**
     * Differs from SystemConstant.DEFAULT_TASK_RETRY, which is 1, so the two retry defaults are
     * not interchangeable.
     */
    public static final int DEFAULT_RETRY_NUM = 3;

    public static final String SUCCESS = "成功";
    public static final String FAIL = "失败";
    public static final String RECORDS = "records";
    public static final String TOTAL = "total";

    public static final int SUCCESS_1 = 1;
    public static final int FAILURE_2 = 2;
    public static final int COMMAND_ERROR = 3;
    public static final int UN_SUPPORT = 4;

    public static final String POSITION_TYPE_YARD = "yard";
    public static final String POSITION_TYPE_CABLE_PILE = "cable_pile";


    //车辆任务执行状态
    public final static int TASK_FAIL = 0x29;//任务执行失败
    /**
     * The task status codes are ints written in hex: TASK_FAIL, VMS_RECEIVED and OBU_RECEIVED are
     * 0x29, 0x2A and 0x2B, that is 41, 42 and 43 in decimal.
     */
    public final static int VMS_RECEIVED = 0x2A;
    public final static int OBU_RECEIVED = 0x2B;

    public final static int PATH_PLANNING = 0x40;

    public final static int START_PRECISE_POSITION = 0x10;

    /**
     * With PATH_PLANNING, START_TASK and the two ADCU codes these fill 0x40 to 0x48 without gaps,
     * though not in declaration order.
     */
    public final static int FORCE_GOSHIPCRANELANE = 0x44;
    public final static int WAIT_FRONT_CONTAINER = 0x45;
    public final static int WAIT_BACK_CONTAINER = 0x46;
    public final static int SEND_FRONT_CONTAINER = 0x47;
    public final static int SEND_TASK = 0x48;
    public final static int ADCU_RECEIVED = 0x42;
    public final static int ADCU_RECEIVED_OVERTIME = 0x43;
    public final static int START_TASK = 0x41;

    /**
     * Arrival codes 1 to 3 sit below every hex status code here, whose lowest is 0x10, so they
     * never collide with them.
     */
    public final static int ARRIVED_PASSPOINT1 = 1;
    public final static int ARRIVED_PASSPOINT2 = 2;
    public final static int ARRIVED_DESTINATION = 3;

    public final static int VEHICLE_BUFFER_LOCKUP = 0x2F;
    public final static int VEHICLE_LOCK_LOCKUP = 0x30;
    public final static int VEHICLE_LOCKUP = 0x31;

    public final static int START_LOADING = 0x11;
    public final static int START_UNLOADING = 0x12;
    public final static int START_CHARGING = 0x13;
    /**
     * CRANE_IN_PLACE and SEC_PARA_POSITION_SUCCESS both equal 0x38 (56), so an int alone cannot
     * tell them apart and a switch cannot list both as case labels.
     */
    public final static int CRANE_IN_PLACE = 0x38;

    public final static int FINISH_LOADING = 0x21;
    public final static int FINISH_UNLOADING = 0x22;
    public final static int FINISH_DRIVER_CONFIRM = 0x26;
    public final static int FINISH_CRANE_CONFIRM = 0x27;
    public final static int FINISH_CHARGING = 0x23;
    public final static int FINISH_PACKING = 0x24;
    public final static int FINISH_CONFIRM = 0x25;

    public final static int TASK_CANCEL_SUCCESS = 0x33;
    public final static int TASK_CANCEL_FAIL = 0x34;
    public final static int FORCE_CANCEL_SUCCESS = 0x35;
    public final static int FORCE_CANCEL_FAIL = 0x36;
    public final static int TASK_LOADING_FAIL = 0x37;
    // 车辆到达岸桥二次定位吊车点
    public final static int SEC_PARA_POSITION_SUCCESS = 0x38;

    /**
     * FRONT_BOX_TASK_WAITING and TASK_YARD share the value 1, so a stored 1 reads as either,
     * depending on which set the reader compares it against.
     */
    public static final int TASK_WAITING = 0;
    public static final int FRONT_BOX_TASK_WAITING = 1;
    public static final int TASK_YARD = 1;
    public static final int TASK_PACKING_LOT = 2;
    public static final int TASK_FIXED_PACKING = 3;
    public static final int TASK_TEM_PACKING = 4;
    public static final int TASK_CRANE = 5;
    public static final int TASK_CHARGE = 6;
    public static final int TASK_STACKER = 9;
    public static final int TASK_TAKE_OVER = 7;// 接管
    public static final int TASK_SWITCH_AUTO = 8;// 切换自动

    /**
     * Task types skip 7 and 8, and TASK_TYPE_SWITCH_AUTO is 9 while TASK_SWITCH_AUTO above is 8,
     * so the two switch-auto values belong to different sets and cannot be substituted.
     */
    public static final int TASK_TYPE_LOADING = 1;
    public static final int TASK_TYPE_UNLOADING = 2;
    public static final int TASK_TYPE_CHARGE = 3;
    public static final int TASK_TYPE_TWISTLOCK = 4;
    public static final int TASK_TYPE_UNTWISTLOCK = 5;
    public static final int TASK_TYPE_PARKING = 6;
    public static final int TASK_TYPE_SWITCH_AUTO = 9;// 切换自动

    /**
     * The OBU operation codes count from 1 where the others count from 0: 1 means cancel in the
     * first set and start in the OBU set, so a value must be mapped, not copied, between them.
     */
    public static final int TASK_OPER_START = 0;
    public static final int TASK_OPER_CANCEL = 1;
    public static final int TASK_FORCE_CANCEL = 2;
    public static final int TASK_OPER_START_OBU = 1;
    public static final int TASK_OPER_CANCEL_OBU = 2;
    public static final Byte LABEL_PARKING = 4;
    public static final Byte LABEL_CHARGING = 5;
    public static final Byte LABEL_PARKING_TEMP = 6;
    // 锁标签
    public static final Byte LOCK_LABEL = 0;
    public static final Byte LOCK_LABEL_INSTALL = 1;
    public static final Byte LOCK_LABEL_REMOVE = 2;

    public static final Byte PROTOCOL_F102 = 0;
    public static final Byte PROTOCOL_0400 = 1;

    public static final String IS_VALID_0 = "0";
    public static final String IS_VALID_1 = "1";

    public static final String SHIP_R = "R";
    public static final String SHIP_L = "L";

    // 远程接管状态码
    public final static int APP_EMERGENCY_TYPE = 1;// 紧急指令
    public final static int APP_EMERGENCY_TYPE_CANCEL = 2;// 紧急撤销

    /**
     * In hex these are 0x01, 0x02, 0x11, 0x12, 0x21 and 0x22: the low digit is 1 for success and 2
     * for failure, and the high digit picks control, cancel or shutoff.
     */
    public static final int APP_CONTROL_SUCCESS = 1;
    public static final int APP_CONTROL_FAILURE = 2;
    public static final int APP_CONTROL_CANCEL_SUCCESS = 17;
    public static final int APP_CONTROL_CANCEL_FAILURE = 18;
    public static final int APP_CONTROL_SHUTOFF_SUCCESS = 33;
    public static final int APP_CONTROL_SHUTOFF_FAILURE = 34;

    // 紧急泊车接管状态码
    public static final int APP_EMERGENCY_FAILURE = 2;
    public static final int APP_EMERGENCY_CANCEL_FAILURE = 18;

    // 张开吊具确认状态0：未确认，1：在自动模式，人工操作，张开吊具，2：吊具已张开
    public final static int CRANE_CONFIRM_0 = 0;
    public final static int CRANE_CONFIRM_1 = 1;
    public final static int CRANE_CONFIRM_2 = 2;
    /**
     * Default crane confirmation text with an empty vin and craneStatus equal to CRANE_CONFIRM_0;
     * it uses single quotes, so only a parser that accepts them, not strict JSON, reads it.
     */
    public final static String DEFAULT_CONFIG_CRANE_CONFIRM = "{'vin':'','craneStatus':0}";


    /**
     * Error codes are Strings and must be compared with equals; TASK_NOT_EXISTED is the message
     * paired with code 500.
     */
    public static final String TASK_NOT_EXISTED_CODE = "500";
    public static final String TASK_NOT_EXISTED = "任务不存在，取消失败";

    public static final String VIN_NOT_EXISTED_CODE = "501";
    public static final String SHIP_NOT_EXISTED_CODE = "502";
    public static final String SHIP_INFO_NOT_EXISTED = "503";
    public static final String VEHICLE_OFFLINE_CODE = "504";
    public static final String LOW_CAPACITY_CODE = "505";
    public static final String LOCATION_TYPE_ERROR_CODE = "506";
    public static final String TASK_TYPE_ERROR_CODE = "507";
    public static final String TASK_EXECUTE_FAIL_CODE = "508";
    public static final String CALL_INTERFACE_FAIL_CODE = "509";
    public static final String LOCATION_INTERFACE_FAIL_CODE = "510";
    public static final String IGV_OUT_OF_WORK_AREA = "511";
    public static final String PLC_CONFIRM_INFO_ERROR = "512";
    public static final String TASK_IS_NULL_CODE = "513";
    public static final String CONTAINER_POSITION_IS_NULL = "514";
    public static final String GET_ROAD_FAIL = "515";
    public static final String GET_BEST_BUFFER = "516";
    public static final String GO_SHIP_CRANE_LANE_FAIL = "517";
    public static final String DUPLICATE_TASK_NUMBER = "518";
    public static final String VEHILCE_TOS_NOT_LOCK_UP = "524";
    /**
     * 地图围栏未开放关闭时，车辆不允许发放任务
     */
    public static final String FENCE_CLOSE_CODE = "525";
    public static final String TASK_CANCEL_FAIL_CODE = "400";
    public static final String TASK_CNT_BE_CANCELED = "401";
    public static final String TASK_FINISHED = "402";
    public static final String CONFORM_INFO_ERROR = "403";
    public static final String CONFORM_INFO_COVER_ERROR = "404";
    public static final String CONFORM_ERROR_TASK_CANCEL = "405";
    public static final String TASK_RETRY_FAIL_CODE = "406";

    public static final String TASK_WAITING_CODE = "300";
    public static final String CONFORM_OVERTIME_CODE = "301";
    public static final String BUFFER_OVERTIME_CODE = "302";

    /**
     * A1 and A2 name the platform and OBU fault sources; the levels between them run from 0 for
     * SERIOUS_FAULT to 3 for EVENT_CODE.
     */
    public static final String PLATFORM_FAULT_CODE = "A1";
    public static final int SERIOUS_FAULT = 0;
    public static final int GENERAL_FAULT = 1;
    public static final int WARNING_CODE = 2;
    public static final int EVENT_CODE = 3;
    public static final String OBU_FAULT_CODE = "A2";

    public static final String FAULT_CODE_START_3 = "3";
    public static final String FAULT_CODE_START_4 = "4";
    public static final String FAULT_CODE_START_5 = "5";

    public static final int CONTAINER_NUM_1 = 1;
    public static final int CONTAINER_NUM_2 = 2;

    public static final int CONTAINER_SIZE_20 = 20;
    public static final int CONTAINER_SIZE_40 = 40;
    public static final int CONTAINER_SIZE_45 = 45;

    public static final int CONTAINER_LABEL_0 = 0;
    public static final int CONTAINER_LABEL_1 = 1;
    public static final int CONTAINER_LABEL_2 = 2;

    public static final String REMOTE_INSTRUCTION_APP = "APP";
    public static final String REMOTE_INSTRUCTION_CONSOLE = "CONSOLE";
    public static final String REMOTE_INSTRUCTION_AUTO = "AUTO";
    public static final String REMOTE_INSTRUCTION_PLAT = "PLAT";

    public static final int CPS_VEHICLE_DISTANCE_MAX = 100;
    public static final int CPS_VEHICLE_ANGLE_MAX = 1;

    public static final int RDS_VIDEO_CHANNEL_0 = 0;
    public static final int RDS_VIDEO_CHANNEL_2 = 2;

    /**
     * TASK_LABEL_LOADING and TASK_LABEL_UNLOADING share 1 and 2 with TASK_TYPE_LOADING and
     * TASK_TYPE_UNLOADING, but TASK_LABEL_MOVING, 3, equals TASK_TYPE_CHARGE.
     */
    public static final int TASK_LABEL_LOADING = 1;
    public static final int TASK_LABEL_UNLOADING = 2;
    public static final int TASK_LABEL_MOVING = 3;
    /**
     * 围栏边界上车场岸侧侧 关系标识为2
     */
    public static final int FENCE_TYPE_SEASIDE = 2;
}
