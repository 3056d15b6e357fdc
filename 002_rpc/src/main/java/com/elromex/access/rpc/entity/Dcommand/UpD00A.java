/*
 * Decodes the D00A uplink body of real-time vehicle status into the fields of a Lombok @Data
 * object that extends UpBase. parseD00A consumes a Netty ByteBuf strictly in field order, so where
 * each value is read from depends on the widths of all earlier reads: adding, removing or resizing
 * one read shifts every later field. Raw integers become physical values through RectifyUtil
 * helpers given per-field constants, while status flags are stored as read. Besides its own fields
 * it fills inherited values: collect time, receive time, VIN and vehicle type.
 */
package com.elromex.access.rpc.entity.Dcommand;

import com.elromex.access.common.exception.CodecException;
import com.elromex.access.common.util.ProtoUtil;
import com.elromex.access.rpc.entity.UpBase;
import com.elromex.access.rpc.util.RectifyUtil;

import io.netty.buffer.ByteBuf;
import lombok.Data;

/**
 * D00A 上行报文：车辆实时状态数据
 */
@Data
public class UpD00A extends UpBase{
    //纬度
    private double latitude;
    //经度
    private double longitude;
    //高程
    private int altitude;
    //方向
    private int direction;
    //GPS 时间
    private long gpsTimestamp;
    //自动驾驶模式列表
    private int autoPilotMode;
    //充电状态
    private int chargingStatus;
    //ABS 状态
    private int absStatus;
    //制动系统状态
    private int brakeStatus;
    //制动踏板开度
    private double brakePedalOpen;
    //行车灯状态
    private int drivingLampStatus;
    //近光灯状态
    private int dippedHeadlight;
    //转向灯（右）
    private int rightTurn;
    //转向灯（左）
    private int leftTurn;
    //危险报警，喇叭灯状态
    private int alarmHornLight;
    //制动灯状态
    private int brakeLampState;
    //示宽灯
    private int sidelights;
    //灯光方向
    private int lightDirection;
    //车速
    private double speed;
    //前轮转角度
    private double steeringAngleF;
    //后轮转角度
    private double steeringAngleR;
    //后左轮速度 1
    private double backLeftWheelSpeed1;
    //后右轮速度 1
    private double backRightWheelSpeed1;
    //后左轮速度 2
    private double backLeftWheelSpeed2;
    //后右轮速度 2
    private double backRightWheelSpeed2;
    //累计里程
    private double totalMile;
    //里程
    private double mileage;
    //档位
    private int gear;
    //GPS 状态
    private int gpsStatus;
    //电机字段子项 1
    private double motorCurrentRpm1;
    /**
     * Torque for motor 1 is kept as the raw signed 16-bit value, with no conversion applied.
     */
    private int motorCurrentNm1;
    //电机字段子项 2
    private double motorCurrentRpm2;
    /**
     * Raw signed 16-bit torque for motor 2, read straight after motorCurrentRpm2.
     */
    private int motorCurrentNm2;
    //输出轴转速
    private int outShaftRpm;
    //电池组状态
    private int batteryGroupStatus;
    //实际满容量
    private double fullChargeCapacity;
    //绝缘电阻检测状态
    private int insulationResistanceDetectStatus;
    //KEY ON 档状态
    private int keyOnStatus;
    //单体电池最小电压
    private double singleMinimumVoltage;
    //单体电池最大温度
    private int singleMaximumTemperature;
    //电池组 SOH
    private int batteryGroupSOH;
    //X 轴加速度
    private double xAxisAcceleration;
    //Y 轴加速度
    private double yAxisAcceleration;
    //Z 轴加速度
    private double zAxisAcceleration;
    //X 轴角速度
    private double xAxisAngleSpeed;
    //Y 轴角速度
    private double yAxisAngleSpeed;
    //Z 轴角速度
    private double zAxisAngleSpeed;
    //X 轴坐标
    private double xAxisCoordinate;
    //Y 轴坐标
    private double yAxisCoordinate;
    //Z 轴坐标
    private double zAxisCoordinate;
    //X 轴速度
    private double xAxisSpeed;
    //Y 轴速度
    private double yAxisSpeed;
    //Z 轴速度
    private double zAxisSpeed;
    //横滚角度
    private double rollAngle;
    //俯仰角度
    private double pitchAngle;
    //航向角
    private double yawAngle;
    //整车 SOC
    private int soc;
    //整车负载状态
    private int loadStatus;
    //设备状态
    private int equipStatus;
    //整车状态
    private int vehicleState;
    //整车总电量
    private double totalElectricity;
    //整车总电压
    private double totalVoltage;
    //电机冷却液温度 1
    private int motorCoolantTemperature1;
    /**
     * Over-temperature for motor 1 is decoded with the same one-byte conversion and -40 constant
     * as the temperature above it.
     */
    private int motorCoolantOverTemperature1;
    //电机冷却液温度 2
    private int motorCoolantTemperature2;
    /**
     * Over-temperature for motor 2, decoded like motorCoolantTemperature2.
     */
    private int motorCoolantOverTemperature2;
    //复位循环回流温度
    private int floodOutTemperature;
    //复位循环流入温度
    private int floodInTemperature;
    //冷却液系统状态
    private int coolingCrewStatus;
    //充电引导指示
    private int chargeIndicator;
    //电机总线电流 1
    private double motorGeneratrixElectricity1;
    //电机总线电压 1
    private double motorGeneratrixVoltage1;
    //电机总线电流 2
    private double motorGeneratrixElectricity2;
    //电机总线电压 2
    private double motorGeneratrixVoltage2;
    //前回路压力值
    private double frontLoopPressure;
    //后回路压力值
    private double backLoopPressure;
    //断电
    private int powerSourceCutOff;
    //EBS 故障
    private int ebstrouble;
    //驻车制动提示
    private int parkingBrakeTips;
    //OBU 主供电电压
    private int obuMasterPowerVoltage;
    //OBU 备用电池电压
    private int obuSpareBatteryVoltage;
    // 防护盖状态
    private int protectiveCoverStatus;
    // 充电枪插入情况
    private int gunHeaddetection;



    /**
     * Advances the buffer's reader index past every byte it reads, so the caller must position the
     * buffer at the start of this body. There is no up-front length check: a short buffer makes a
     * Netty read throw IndexOutOfBoundsException after the earlier setters have already run, which
     * leaves the object partly filled.
     */
    public void parseD00A(ByteBuf reqBuf) throws CodecException {
        // Latitude and longitude are each an 8-byte signed big-endian long, converted with the
        // factor Math.pow(10.0, -8.0), which is 1e-8.
        setLatitude( RectifyUtil.longToDouble(reqBuf.readLong(),Math.pow(10.0, -8.0), 0,8));
        setLongitude(RectifyUtil.longToDouble(reqBuf.readLong(),Math.pow(10.0, -8.0), 0,8));
        // Both reads are unsigned, so altitude and direction span 0..65535 and are never negative.
        setAltitude(reqBuf.readUnsignedShort());
        setDirection(reqBuf.readUnsignedShort());
        // gpsTimestamp must be set here before the next line copies it. Reordering these two lines
        // would make collectTime 0.
        setGpsTimestamp(ProtoUtil.readBcdTime(reqBuf));
        // collectTime comes from the device's GPS time, while receiveTime comes from the local
        // clock, so the gap between them shows transport delay or clock skew.
        setCollectTime(gpsTimestamp);
        setReceiveTime(System.currentTimeMillis());
        // The VIN always takes exactly 17 bytes, whatever characters they hold.
        setVin(ProtoUtil.readString(reqBuf, 17));
        // The signed byte is stored as its decimal text, so 0x05 gives "5" and 0xFF gives "-1".
        setVehicleType(String.valueOf(reqBuf.readByte()));
        // Status flags use readByte, which is signed, so raw values 128..255 land in these int
        // fields as -128..-1.
        setAutoPilotMode(reqBuf.readByte());
        setChargingStatus(reqBuf.readByte());
        setAbsStatus(reqBuf.readByte());
        setBrakeStatus(reqBuf.readByte());
        // The pedal byte is also read signed before conversion, unlike the unsigned wheel-speed
        // bytes further down.
        setBrakePedalOpen(RectifyUtil.intToDouble(reqBuf.readByte(),0.4, 0.0,1));
        setDrivingLampStatus(reqBuf.readByte());
        setDippedHeadlight(reqBuf.readByte());
        setRightTurn(reqBuf.readByte());
        setLeftTurn(reqBuf.readByte());
        setAlarmHornLight(reqBuf.readByte());
        setBrakeLampState(reqBuf.readByte());
        setSidelights(reqBuf.readByte());
        setLightDirection(reqBuf.readByte());
        // Speed is an unsigned 16-bit value with factor 1/256. The two steering angles that follow
        // share the factor 1/1024 and the offset -31.374.
        setSpeed(RectifyUtil.shortToDouble(reqBuf.readUnsignedShort(),1/256D, 0.0,1));
        setSteeringAngleF(RectifyUtil.shortToDouble(reqBuf.readUnsignedShort(),1/1024D, -31.374,3));
        setSteeringAngleR(RectifyUtil.shortToDouble(reqBuf.readUnsignedShort(),1/1024D, -31.374,3));
        // Each of the four wheel speeds takes one unsigned byte (0..255) with factor 1/16 and
        // offset -7.8125.
        setBackLeftWheelSpeed1(RectifyUtil.byteToDouble(reqBuf.readUnsignedByte(), 1/16D, -7.8125,3));
        setBackRightWheelSpeed1(RectifyUtil.byteToDouble(reqBuf.readUnsignedByte(), 1/16D, -7.8125,3));
        setBackLeftWheelSpeed2(RectifyUtil.byteToDouble(reqBuf.readUnsignedByte(), 1/16D, -7.8125,3));
        setBackRightWheelSpeed2(RectifyUtil.byteToDouble(reqBuf.readUnsignedByte(), 1/16D, -7.8125,3));
        // Total mileage and mileage are 4-byte signed ints with factor 0.1.
        setTotalMile(RectifyUtil.intToDouble(reqBuf.readInt(), 0.1, 0.0,1));
        setMileage(RectifyUtil.intToDouble(reqBuf.readInt(), 0.1, 0.0,1));
        // The raw gear byte carries an offset of 125: raw 125 gives 0, 126 gives 1 and 123 gives
        // -2. Because the read is unsigned, gear ranges from -125 to 130.
        setGear(reqBuf.readUnsignedByte() - 125);
        setGpsStatus(reqBuf.readByte());
        // Unlike speed, the motor RPM fields use readShort, so they arrive as signed -32768..32767
        // before the 0.25 factor is applied.
        setMotorCurrentRpm1(RectifyUtil.intToDouble(reqBuf.readShort(), 0.25, 0.0,3));
        setMotorCurrentNm1(reqBuf.readShort());
        setMotorCurrentRpm2(RectifyUtil.intToDouble(reqBuf.readShort(), 0.25, 0.0,3));
        setMotorCurrentNm2(reqBuf.readShort());
        // Output shaft RPM is stored as the raw signed short, with no factor.
        setOutShaftRpm(reqBuf.readShort());
        setBatteryGroupStatus(reqBuf.readByte());
        // Here the reads are signed shorts, whereas the speed and steering shorts above are read
        // unsigned.
        setFullChargeCapacity(RectifyUtil.shortToDouble(reqBuf.readShort(),0.1, 0,1));
        setInsulationResistanceDetectStatus(reqBuf.readByte());
        setKeyOnStatus(reqBuf.readByte());
        setSingleMinimumVoltage(RectifyUtil.shortToDouble(reqBuf.readShort(), 0.001, 0,3));
        // The maximum cell temperature goes through the integer conversion with factor 1 and
        // offset -40.
        setSingleMaximumTemperature(RectifyUtil.shortToInt(reqBuf.readShort(), 1, -40));
        setBatteryGroupSOH(reqBuf.readByte());
        // The accelerations, angular speeds, coordinates and axis speeds each take three 4-byte
        // signed ints, for 48 bytes in all. Each group uses its own factor and offset.
        setXAxisAcceleration(RectifyUtil.intToDouble(reqBuf.readInt(), 0.001,-6.0,3));
        setYAxisAcceleration(RectifyUtil.intToDouble(reqBuf.readInt(), 0.001,-6.0,3));
        setZAxisAcceleration(RectifyUtil.intToDouble(reqBuf.readInt(), 0.001,-6.0,3));
        setXAxisAngleSpeed(RectifyUtil.intToDouble(reqBuf.readInt(), 0.000001,-360.0, 6));
        setYAxisAngleSpeed(RectifyUtil.intToDouble(reqBuf.readInt(), 0.000001,-360.0, 6));
        setZAxisAngleSpeed(RectifyUtil.intToDouble(reqBuf.readInt(), 0.000001,-360.0, 6));
        setXAxisCoordinate(RectifyUtil.intToDouble(reqBuf.readInt(), 0.001,-100000.0, 3));
        setYAxisCoordinate(RectifyUtil.intToDouble(reqBuf.readInt(), 0.001,-100000.0, 3));
        setZAxisCoordinate(RectifyUtil.intToDouble(reqBuf.readInt(), 0.001,-100000.0, 3));
        setXAxisSpeed(RectifyUtil.intToDouble(reqBuf.readInt(), 0.001,0.0, 3));
        setYAxisSpeed(RectifyUtil.intToDouble(reqBuf.readInt(), 0.001,0.0, 3));
        setZAxisSpeed(RectifyUtil.intToDouble(reqBuf.readInt(), 0.001,0.0, 3));
        // Roll, pitch and yaw are 8-byte longs, unlike the 4-byte angular speeds, so together they
        // take 24 bytes.
        setRollAngle(RectifyUtil.longToDouble(reqBuf.readLong(), 0.000001,-360, 6));
        setPitchAngle(RectifyUtil.longToDouble(reqBuf.readLong(), 0.000001,-360, 6));
        setYawAngle(RectifyUtil.longToDouble(reqBuf.readLong(), 0.000001,-360, 6));
        // SOC is a signed byte stored without conversion.
        setSoc(reqBuf.readByte());
        setLoadStatus(reqBuf.readByte());
        setEquipStatus(reqBuf.readByte());
        setVehicleState(reqBuf.readByte());
        // Total electricity uses offset -1000, while total voltage uses 0. Both use factor 0.1.
        setTotalElectricity(RectifyUtil.shortToDouble(reqBuf.readShort(), 0.1, -1000,1));
        setTotalVoltage(RectifyUtil.shortToDouble(reqBuf.readShort(),0.1, 0,1));
        // The six coolant temperatures each take one unsigned byte through byteToInt with factor 1
        // and offset -40.
        setMotorCoolantTemperature1(RectifyUtil.byteToInt(reqBuf.readUnsignedByte(), 1, -40));
        setMotorCoolantOverTemperature1(RectifyUtil.byteToInt(reqBuf.readUnsignedByte(), 1, -40));
        setMotorCoolantTemperature2(RectifyUtil.byteToInt(reqBuf.readUnsignedByte(), 1, -40));
        setMotorCoolantOverTemperature2(RectifyUtil.byteToInt(reqBuf.readUnsignedByte(), 1, -40));
        setFloodOutTemperature(RectifyUtil.byteToInt(reqBuf.readUnsignedByte(), 1, -40));
        setFloodInTemperature(RectifyUtil.byteToInt(reqBuf.readUnsignedByte(), 1, -40));
        setCoolingCrewStatus(reqBuf.readByte());
        setChargeIndicator(reqBuf.readByte());
        // Bus current uses offset -600 and bus voltage uses 0, repeated for motors 1 and 2.
        setMotorGeneratrixElectricity1(RectifyUtil.shortToDouble(reqBuf.readShort(), 0.1, -600,1));
        setMotorGeneratrixVoltage1(RectifyUtil.shortToDouble(reqBuf.readShort(), 0.1,0,1));
        setMotorGeneratrixElectricity2(RectifyUtil.shortToDouble(reqBuf.readShort(), 0.1, -600,1));
        setMotorGeneratrixVoltage2(RectifyUtil.shortToDouble(reqBuf.readShort(), 0.1,0,1));
        // The pressures use factor 8 and offset 0. The int result is widened into the double
        // field.
        setFrontLoopPressure(RectifyUtil.byteToInt(reqBuf.readUnsignedByte(), 8,0));
        setBackLoopPressure(RectifyUtil.byteToInt(reqBuf.readUnsignedByte(), 8, 0));
        setPowerSourceCutOff(reqBuf.readByte());
        setEbstrouble(reqBuf.readByte());
        setParkingBrakeTips(reqBuf.readByte());
        // Both OBU voltages are raw signed shorts with no conversion.
        setObuMasterPowerVoltage(reqBuf.readShort());
        setObuSpareBatteryVoltage(reqBuf.readShort());
        // 防护盖状态和充电枪插入状态为可选字段，报文中存在时才读取
        if(reqBuf.isReadable()){
            // isReadable is true when at least one byte remains. With a single byte left, only the
            // cover status is set. With none left, both fields keep their default 0, which cannot
            // be told apart from a real 0.
            setProtectiveCoverStatus(reqBuf.readByte());
        }
        if(reqBuf.isReadable()){
            // This is set only when a second trailing byte is present. Any bytes beyond it stay
            // unread in the buffer.
            setGunHeaddetection(reqBuf.readByte());
        }
    }

}
