/*
 * Decodes the body of a D002 upstream message from a Netty ByteBuf into an alarm code with alarm
 * and status labels, a position fix, altitude, speed, heading, a collection time and a list of
 * per-tyre readings. parseD002 reads the fields strictly in wire order. It hands scaled values to
 * RectifyUtil, the time to ProtoUtil.readBcdTime, and the alarm and status ints to VehicleStatus
 * together with this object's own lists. Each tyre record becomes a TireItem, whose methods turn
 * raw bit fields into text labels or scaled numbers.
 */
package com.elromex.access.rpc.entity.Dcommand;

import com.elromex.access.common.exception.CodecException;
import com.elromex.access.common.util.ProtoUtil;
import com.elromex.access.rpc.entity.UpBase;
import com.elromex.access.rpc.util.RectifyUtil;
import com.elromex.access.rpc.util.VehicleStatus;
import com.google.common.collect.Lists;

import io.netty.buffer.ByteBuf;
import lombok.Data;

import java.util.List;

@Data
public class UpD002 extends UpBase {
    /**
     * Raw alarm int as read from the buffer. It is kept even when it is 0 and no alarm labels are
     * produced.
     */
    private int vehicleAlarmCode ;
    /**
     * Passed to VehicleStatus.initVehicleAlarm to be filled. It is created per instance, so each
     * message object starts with an empty list.
     */
    private List<String> vehicleAlarms =  Lists.newArrayList();
    private List<String> vehicleStatus = Lists.newArrayList();
    private double latitude;
    private double longitude;
    private int altitude;
    private double gpsSpeed;
    private int direction;
    private long  collectTime;
    /**
     * parseD002 appends to this list and never clears it. Parsing a second buffer with the same
     * object adds to the earlier tyre entries instead of replacing them.
     */
    private List<TireItem> tireItems =  Lists.newArrayList();


    /**
     * Stores the code, then returns early on 0, so a zero alarm word never reaches VehicleStatus
     * and vehicleAlarms stays as it was.
     */
    private void initVehicleAlarm(int val) {
        vehicleAlarmCode = val;
        if (val == 0)
            return;
        VehicleStatus.initVehicleAlarm(val, vehicleAlarms);
    }

    /**
     * No zero check here, unlike initVehicleAlarm: every status int, 0 included, goes to
     * VehicleStatus with the vehicleStatus list.
     */
    private void initVehicleStatus(int val) {
        VehicleStatus.initVehicleStatus(val, vehicleStatus);
    }



    /**
     * The read order below is the message layout. Moving, adding or dropping any read shifts every
     * later field. A buffer that ends early makes Netty's read methods throw
     * IndexOutOfBoundsException, leaving this object partly filled.
     */
    public void parseD002(ByteBuf reqBuf) throws CodecException {
        // 车辆故障码
        int alarm = reqBuf.readInt();
        // initVehicleAlarm sets vehicleAlarmCode as well, so this call only repeats that
        // assignment.
        setVehicleAlarmCode(alarm);
        initVehicleAlarm(alarm);

        // 车辆状态
        int status = reqBuf.readInt();
        // Unlike the alarm, the raw status int is not stored in any field. Only the labels
        // produced by VehicleStatus remain.
        initVehicleStatus(status);
        // 纬度
        setLatitude(RectifyUtil.intToDouble(reqBuf.readInt(), 1e-06, 0, 6));
        // 经度
        setLongitude(RectifyUtil.intToDouble(reqBuf.readInt(), 1e-06, 0, 6));
        //高程
        setAltitude(reqBuf.readShort());
        //GPS 瞬时速度
        setGpsSpeed(RectifyUtil.shortToDouble(reqBuf.readShort(), 0.1, 0, 1));
        //方向
        setDirection(reqBuf.readShort());
        //日期时间 ：
        setCollectTime(ProtoUtil.readBcdTime(reqBuf));
        // readUnsignedByte yields 0–255. A count of 0 skips the loop and leaves tireItems
        // untouched.
        short count = reqBuf.readUnsignedByte();
        // Each tyre record takes 8 bytes: location, temperature, two 16-bit words, one flag byte
        // and one skipped spare byte. For example, a count of 3 consumes 24 bytes after the count.
        for (int i = 0; i < count; i++) {
            TireItem item = new TireItem();
            //轮胎位置(De Rectification):[0,255]
            item.initLocation(reqBuf.readUnsignedByte());
            // 轮胎温度
            item.parseTireTemp(reqBuf.readUnsignedByte());

            // One 16-bit word carries three fields. The bit ranges passed are 6–16 for pressure,
            // 2–6 for battery and 0–2 for fast pressure loss, which together span all 16 bits.
            int value = reqBuf.readUnsignedShort();
            item.parseTirePressure((short)ProtoUtil.getBitIndex(value, 6, 16));
            item.initBatteryStatus((byte)ProtoUtil.getBitIndex(value, 2, 6));
            item.initFastPressureLossStatus((byte)ProtoUtil.getBitIndex(value, 0, 2));

            // Same split as the first word: 6–16 for target pressure, 2–6 for pressure status and
            // 0–2 for burst status.
            value = reqBuf.readUnsignedShort();
            item.parseTargetNominalPressure((short)ProtoUtil.getBitIndex(value, 6, 16));
            item.initTyrePressureStatus((byte)ProtoUtil.getBitIndex(value, 2, 6));
            item.initTyreBurstStatus((byte)ProtoUtil.getBitIndex(value, 0, 2));

            // The flag byte splits into ranges 6–8, 4–6 and 0–4, giving the TFA status the widest
            // field.
            value = reqBuf.readUnsignedByte();
            item.initTyreOverTemperatureStatus((byte)ProtoUtil.getBitIndex(value, 6, 8));
            item.initTyreLockDetectionStatus((byte)ProtoUtil.getBitIndex(value, 4, 6));
            item.initTFAStatus((byte)ProtoUtil.getBitIndex(value, 0, 4));
            // 跳过一个字节的备用字段
            reqBuf.skipBytes(1);

            // The item is added only after its spare byte is skipped, so every item in the list
            // comes from a complete 8-byte record.
            getTireItems().add(item);
        }
    }

    /**
     * Holds one decoded tyre. Each text field stays null when its raw code matches none of the
     * listed values.
     */
    @Data
    public static class TireItem {
        private String tireLocation;     //轮胎位置： (De Rectification):[0,255]
        private int tireTemp;            //轮胎温度
        private int tirePressure;        //轮胎气压
        private String wuBatteryStatus;             //无线传感器电池状态
        private String fastPressureLossStatus;      //快速漏气状态
        private int targetNominalPressure;  //目标轮胎气压
        private String tyrePressureStatus;          //轮胎压力状态
        private String tyreBurstStatus;             //轮胎爆胎状态
        private String tyreOverTemperatureStatus;   //轮胎高温状态
        private String tyreLockDetectionStatus;     //轮胎抱死检测状态
        private String tFAStatus;                   //TFA 状态

        /**
         * Looks the code up in a fixed table. Any code not listed, for example 0x00, assigns
         * nothing and tireLocation keeps its previous value, null on a new item.
         */
        public void initLocation(short value) {
            if (value == 0x17) {
                tireLocation = "第一轴左轮";
            } else if (value == 0x19) {
                tireLocation = "第一轴右轮";
            } else if (value == 0x26) {
                tireLocation = "第二轴左外轮";
            } else if (value == 0x27) {
                tireLocation = "第二轴左内轮";
            } else if (value == 0x29) {
                tireLocation = "第二轴右内轮";
            } else if (value == 0x2a) {
                tireLocation = "第二轴右外轮";
            } else if (value == 0x36) {
                tireLocation = "第三轴左外轮";
            } else if (value == 0x37) {
                tireLocation = "第三轴左内轮";
            } else if (value == 0x39) {
                tireLocation = "第三轴右内轮";
            } else if (value == 0x3a) {
                tireLocation = "第三轴右外轮";
            } else if (value == 0x08) {
                tireLocation = "备胎";
            }
        }

        /**
         * The value stored is raw plus 40, so a raw byte of 60 gives 100 and the range 0–255 gives
         * 40–295.
         */
        public void parseTireTemp(short tireTemp) {
            this.tireTemp = tireTemp + 40;
        }

        /**
         * Doubles the raw field, so a raw value of 350 gives 700. parseTargetNominalPressure
         * applies the same factor, so the two values are directly comparable.
         */
        public void parseTirePressure(short tirePressure) {
            this.tirePressure = tirePressure * 2;
        }

        public void parseTargetNominalPressure(short targetNominalPressure){
            this.targetNominalPressure = targetNominalPressure * 2;
        }

        /**
         * Codes 1–10 map to 10%–100% in steps of ten. Codes 0, 11 and 12 have no entry and leave
         * wuBatteryStatus null.
         */
        public void initBatteryStatus(byte value) {
            if (value == 0x01) {
                wuBatteryStatus = "10%电量剩余";
            } else if (value == 0x02) {
                wuBatteryStatus = "20%电量剩余";
            } else if (value == 0x03) {
                wuBatteryStatus = "30%电量剩余";
            } else if (value == 0x04) {
                wuBatteryStatus = "40%电量剩余";
            } else if (value == 0x05) {
                wuBatteryStatus = "50%电量剩余";
            } else if (value == 0x06) {
                wuBatteryStatus = "60%电量剩余";
            } else if (value == 0x07) {
                wuBatteryStatus = "70%电量剩余";
            } else if (value == 0x08) {
                wuBatteryStatus = "80%电量剩余";
            } else if (value == 0x09) {
                wuBatteryStatus = "90%电量剩余";
            } else if (value == 0x0a) {
                wuBatteryStatus = "100%电量剩余";
            } else if (value == 0x0d) {
                wuBatteryStatus = "Signal Not Supported";
            } else if (value == 0x0e) {
                wuBatteryStatus = "Error";
            } else if (value == 0X0f) {
                wuBatteryStatus = "SNA";
            }
        }

        /**
         * The 2-bit status fields share this four-way mapping: 0 not detected, 1 detected, 2
         * Error, 3 SNA. Any other value assigns nothing.
         */
        public void initFastPressureLossStatus(byte value){
            if (value == 0x00) {
                fastPressureLossStatus = "未检测到快速漏气";
            } else if (value == 0x01) {
                fastPressureLossStatus = "检测到快速漏气";
            } else if (value == 0x02) {
                fastPressureLossStatus = "Error";
            } else if (value == 0x03) {
                fastPressureLossStatus = "SNA";
            }
        }

        /**
         * Codes 7 to 12 are not listed, so they leave tyrePressureStatus unset.
         */
        public void initTyrePressureStatus(byte value) {
            if (value == 0x00) {
                tyrePressureStatus = "正常压力范围";
            } else if (value == 0x01) {
                tyrePressureStatus = "略高压";
            } else if (value == 0x02) {
                tyrePressureStatus = "高压";
            } else if (value == 0x03) {
                tyrePressureStatus = "超高压";
            } else if (value == 0x04) {
                tyrePressureStatus = "略低压";
            } else if (value == 0x05) {
                tyrePressureStatus = "低压";
            } else if (value == 0x06) {
                tyrePressureStatus = "超低压";
            } else if (value == 0x0d) {
                tyrePressureStatus = "Signal Not Supported";
            } else if (value == 0x0e) {
                tyrePressureStatus = "Error";
            } else if (value == 0X0f) {
                tyrePressureStatus = "SNA";
            }
        }

        public void initTyreBurstStatus(byte value) {
            if (value == 0x00) {
                tyreBurstStatus = "未检测到爆胎状态";
            } else if (value == 0x01) {
                tyreBurstStatus = "检测到爆胎状态";
            } else if (value == 0x02) {
                tyreBurstStatus = "Error";
            } else if (value == 0x03) {
                tyreBurstStatus = "SNA";
            }
        }

        public void initTyreOverTemperatureStatus(byte value) {
            if (value == 0x00) {
                tyreOverTemperatureStatus = "未检测到高温状态";
            } else if (value == 0x01) {
                tyreOverTemperatureStatus = "检测到高温状态";
            } else if (value == 0x02) {
                tyreOverTemperatureStatus = "Error";
            } else if (value == 0x03) {
                tyreOverTemperatureStatus = "SNA";
            }
        }

        public void initTyreLockDetectionStatus(byte value) {
            if (value == 0x00) {
                tyreLockDetectionStatus = "未检测到轮胎抱死";
            } else if (value == 0x01) {
                tyreLockDetectionStatus = "检测到轮胎抱死";
            } else if (value == 0x02) {
                tyreLockDetectionStatus = "Error";
            } else if (value == 0x03) {
                tyreLockDetectionStatus = "SNA";
            }
        }

        /**
         * Codes 7 to 13 have no entry here. Unlike the pressure status table, 0x0f is combined
         * with the not-supported case into one label.
         */
        public void initTFAStatus(byte value) {
            if (value == 0x00) {
                tFAStatus = "未检测到充气辅助";
            } else if (value == 0x01) {
                tFAStatus = "充气不足";
            } else if (value == 0x02) {
                tFAStatus = "过充气";
            } else if (value == 0x03) {
                tFAStatus = "达到标称胎压";
            } else if (value == 0x04) {
                tFAStatus = "充气状态未知";
            } else if (value == 0x05) {
                tFAStatus = "TFA_Detect_Deflating_WrongD";
            } else if (value == 0x06) {
                tFAStatus = "TFA_Detect_inflating_WrongD";
            } else if (value == 0x0e) {
                tFAStatus = "Error_Fault_inhibits_TFA_Detect";
            } else if (value == 0x0f) {
                tFAStatus = "SNA_Or_Not_Supported";
            }
        }
    }
}
