/*
 * Decodes the body of a location report from a Netty ByteBuf into a serializable bean whose
 * accessors come from Lombok. readUp0200 copies the identity fields from the TboxInfo and then
 * reads the fixed basic block in wire order. readExtraInfo is then called once per
 * additional-information item, and each call consumes an id byte, a length byte and the payload.
 * Alarm and status words are expanded into label lists through VehicleStatus, and all-ones raw
 * readings are stored as -1.
 */
package com.elromex.access.rpc.entity;

import com.elromex.access.common.exception.CodecException;
import com.elromex.access.common.util.ProtoUtil;
import com.elromex.access.rpc.entity.vehicle.TboxInfo;
import com.elromex.access.rpc.util.RectifyUtil;
import com.elromex.access.rpc.util.VehicleStatus;
import com.google.common.collect.Lists;

import io.netty.buffer.ByteBuf;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Data
public class Up0200 implements Serializable {
    private static final Logger log = LoggerFactory.getLogger(Up0200.class);

    private String vin;
    private String sim;
    private String did;
    private long receiveTime;
    private String msgId = "harbor_0200";
    private String protoMsg;

    private String plateNo;// 车牌号
    private String vehicleType;// 车辆类型
    private String vehicleCompany;// 所属厂商


    private Long collectTime;// 时间
    private int vehicleAlarmCode = 0;// 告警标识
    private List<String> vehicleAlarms;

    private int vehicleStatusCode = 0;// 状态位
    /**
     * Created eagerly, like vehicleAlarms in the constructor, so VehicleStatus always receives a
     * list to fill.
     */
    private List<String> vehicleStatus = Lists.newArrayList();

    private double latitude;// 纬度
    private double longitude;// 经度
    private short altitude;// 高程
    private double gpsSpeed;// 车速
    private short direction; // 方向
    private Long gpsTimestamp; // 定位时间
    private double totalMile; // 累积里程 km

    //附加信息
    private int soc;// SOC e1
    private double mileage; // 续航里程 e2 km
    private int loadStatus; // 负载状态(回馈状态) e3
    private int equipStatus; // 设备状态 e4
    private int vehicleState; // 车辆状态 e5
    private double speed; // 实时车速 e6
    private double totalElectricity; // 总电流 e7 +1000
    private double totalVoltage; // 总电压 e8 V
    private int onStatus; // ON信号 e9
    private short fuel;// 燃油量(电) 02
    private short speed1;// 车速 03
    private double ad0;// AD0 2b
    private short ad1;// AD1 2b

    private int safeStatus;// 安全急停状态 ea
    private List<ExtraInfoItem> extraInfoItems;

    public Up0200() {
        vehicleAlarms = Lists.newArrayList();
    }

    /**
     * 报警标志
     *
     * @param val 报警类型
     */
    private void initVehicleAlarm(int val) {
        // The raw code is kept even when it is zero, and in that case the alarm list is left
        // untouched.
        this.vehicleAlarmCode = val;
        if (val == 0) {
            return;
        }
        // Only non-zero alarm words are handed to VehicleStatus, which fills this instance's
        // vehicleAlarms list.
        VehicleStatus.initVehicleAlarm(val, this.vehicleAlarms);

    }

    /**
     * 状态
     *
     * @param val 车辆状态
     */
    private void initVehicleStatus(int val) {
        VehicleStatus.initVehicleStatus(val, this.vehicleStatus);
    }

    /**
     * Reads from the buffer's reader index, so the order of the reads below fixes the layout:
     * 4-byte alarm, 4-byte status, 4-byte latitude, 4-byte longitude, 2-byte altitude, 2-byte
     * speed, 2-byte direction, then a BCD time. Moving any one read shifts every later field, and
     * extra items must be read afterwards with readExtraInfo.
     */
    public void readUp0200(ByteBuf reqBuf, TboxInfo tboxInfo) throws CodecException {
        this.setReceiveTime(System.currentTimeMillis());
        this.setVin(tboxInfo.getVin());
        this.setSim(tboxInfo.getSim());
        this.setDid(tboxInfo.getDid());
        this.setPlateNo(tboxInfo.getPlateNo());
        this.setVehicleCompany(tboxInfo.getVehicleCompany());
        this.setVehicleType(tboxInfo.getVehicleType());

        int val = reqBuf.readInt();
        this.setVehicleAlarmCode(val);
        initVehicleAlarm(val);

        val = reqBuf.readInt();
        this.setVehicleStatusCode(val);
        initVehicleStatus(val);

        int tmp = reqBuf.readInt();
        // 0xffff_ffff is the int -1, the all-ones marker for an unavailable coordinate, so it is
        // stored as -1.0 instead of being scaled.
        if (tmp == 0xffff_ffff) {
            this.setLatitude(-1.0);
        } else {
            // The raw integer is passed to RectifyUtil.correct with factor 10^-6 and the argument
            // 6.
            this.setLatitude(RectifyUtil.correct(tmp, Math.pow(10, -6), 6));
        }

        tmp = reqBuf.readInt();
        if (tmp == 0xffff_ffff) {
            this.setLongitude(-1.0);
        } else {
            this.setLongitude(RectifyUtil.correct(tmp, Math.pow(10, -6), 6));
        }
        this.setAltitude(reqBuf.readShort());
        short speed = reqBuf.readShort();
        log.info("gpsSpeed:{}", speed);
        if (speed == 65535 || speed == -1) {
            this.setGpsSpeed(-1.0);
        } else {
            // Speed is carried in tenths, so a raw 605 becomes 60.5.
            this.setGpsSpeed(speed / 10.0);
        }
        this.setDirection(reqBuf.readShort());
        // ProtoUtil.readBcdTime consumes the BCD-encoded time field, and the next line reuses the
        // same value as the collection time.
        this.setGpsTimestamp(ProtoUtil.readBcdTime(reqBuf));
        this.setCollectTime(gpsTimestamp);
    }

    /**
     * Decodes one item into the given up0200, which need not be this instance. Known ids read a
     * fixed-width payload and ignore the length byte. Only unknown ids use that byte, to skip
     * their payload, so the caller can loop item by item.
     */
    public void readExtraInfo(Up0200 up0200, ByteBuf reqBuf) {
        // Both header bytes are read unsigned, so ids above 0x7f, such as 0xe1, compare correctly
        // with the int literals below.
        short pid = reqBuf.readUnsignedByte();
        int len = reqBuf.readUnsignedByte();
        if (pid == 0x01) {
            int mile = reqBuf.readInt();
            log.info("mile:{}", mile);
            if (mile == 0xffff_ffff) {
                up0200.setTotalMile(-1.0);
            } else {
                // Total mileage is in tenths of a km, so a raw 123456 gives about 12345.6.
                up0200.setTotalMile(mile * 0.1);
            }

        } else if (pid == 0x02) {
            up0200.setFuel(reqBuf.readShort());
        } else if (pid == 0x03) {
            up0200.setSpeed1(reqBuf.readShort());
        } else if (pid == 0x2b) {
            // AD0 is converted through shortToDouble with a 0.001 factor, while AD1 keeps the raw
            // short.
            up0200.setAd0(RectifyUtil.shortToDouble(reqBuf.readShort(), 0.001, 0, 1));
            up0200.setAd1(reqBuf.readShort());
        } else if (pid == 0xe1) {//SOC %
            // SOC is one signed byte, stored as read.
            up0200.setSoc(reqBuf.readByte());
        } else if (pid == 0xe2) { //续航里程 km
            int mileage = reqBuf.readInt();
            log.info("mileage:{}", mileage);
            if (mileage == 0xffff_ffff) {
                up0200.setMileage(-1.0);
            } else {
                up0200.setMileage(RectifyUtil.correct(mileage, 0.1, 1));
            }
        } else if (pid == 0xe3) { //负载状态(回馈状态)
            up0200.setLoadStatus(reqBuf.readByte());
        } else if (pid == 0xe4) { //设备状态
            up0200.setEquipStatus(reqBuf.readShort());
        } else if (pid == 0xe5) { //车辆状态
            up0200.setVehicleState(reqBuf.readShort());
        } else if (pid == 0xe6) { //实时车速
            short speed1 = reqBuf.readShort();
            log.info("speed:{}", speed1);
            if (speed1 == 65535 || speed1 == -1) {
                up0200.setSpeed(-1.0);
            } else {
                up0200.setSpeed(RectifyUtil.correct(speed1, 0.1, 1));
            }
        } else if (pid == 0xe7) { //总电流
            short electricity = reqBuf.readShort();
            log.info("电流：{}", electricity);
            if (electricity == 65535 || electricity == -1) {
                up0200.setTotalElectricity(-1.0);
            } else {
                // The current is offset by 1000 before the 0.1 scaling, as the field's note says.
                // For example, a raw -200 becomes 800 before it is scaled.
                up0200.setTotalElectricity(RectifyUtil.correct(electricity + 1000, 0.1, 1));
            }

        } else if (pid == 0xe8) { //总电压
            short voltage = reqBuf.readShort();
            log.info("电压：{}", voltage);
            if (voltage == 65535 || voltage == -1) {
                up0200.setTotalVoltage(-1.0);
            } else {
                up0200.setTotalVoltage(RectifyUtil.correct(voltage, 0.1, 1));
            }
        } else if (pid == 0xe9) { //ON信号 状态
            byte onStatus = reqBuf.readByte();
            log.info("ON挡信号：{}", onStatus);
            up0200.setOnStatus(onStatus);
        } else if (pid == 0xea) { //安全急停状态
            byte safeStatus = reqBuf.readByte();
            if (safeStatus == 0xff || safeStatus == -1) {
                up0200.setSafeStatus(-1);
            }
            log.info("安全急停状态：{}", safeStatus);
            up0200.setSafeStatus(safeStatus);
        } else if (pid == 0xf1) { //预留
            // The reserved ids 0xf1 to 0xf4 are read and discarded with fixed widths of 1, 4, 1
            // and 2 bytes.
            reqBuf.readByte();
        } else if (pid == 0xf2) {
            reqBuf.readInt();
        } else if (pid == 0xf3) {
            reqBuf.readByte();
        } else if (pid == 0xf4) {
            reqBuf.readShort();
        } else {
            // Any other id is skipped by its declared length, which keeps the reader aligned on
            // the next item's header.
            reqBuf.skipBytes(len);
        }

    }

    /**
     * A plain id and data string pair, serializable like the enclosing bean.
     */
    @Data
    public static class ExtraInfoItem implements Serializable {
        private String id;
        private String data;
    }
}
