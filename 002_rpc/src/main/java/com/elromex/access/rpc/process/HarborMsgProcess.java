/*
 * Encodes the bodies of harbor-vehicle 808 downlink commands, decodes the typed replies terminals
 * send back, and authenticates terminals on 0x0102 by SIM lookup. The bean exists only when
 * spring.server.agreement equals _808. Each @DownMsg method writes one command object into a new
 * ByteBuf in fixed wire order, and its replyId pairs it with the reply: 0xF004, 0xF006, 0xF007,
 * 0xF009, 0xE001, 0xE002, 0xE004, 0x9101 and 0x9106 expect typed replies, and the others expect
 * the general 0x0001. Each reply parser first reads the 2-byte serial being answered. The static
 * helpers at the end write nulls as zeros and scale decimals into 4-byte integers.
 */
package com.elromex.access.rpc.process;

import com.elromex.access.common._808.Msg8001;
import com.elromex.access.common._808._808Connection;
import com.elromex.access.common._808._808Constant;
import com.elromex.access.common.annotation.DownMsg;
import com.elromex.access.common.annotation.MsgProcess;
import com.elromex.access.common.annotation.UpMsg;
import com.elromex.access.common.util.ProtoUtil;
import com.elromex.access.common.xy_808.Xy808Msg;
import com.elromex.access.rpc.entity.Down8300;
import com.elromex.access.rpc.entity.Down9101;
import com.elromex.access.rpc.entity.Down9106;
import com.elromex.access.rpc.entity.Ecommand.DownE001;
import com.elromex.access.rpc.entity.Ecommand.DownE002;
import com.elromex.access.rpc.entity.Ecommand.DownE003;
import com.elromex.access.rpc.entity.Ecommand.DownE004;
import com.elromex.access.rpc.entity.Ecommand.DownE005;
import com.elromex.access.rpc.entity.Ecommand.DownE006;
import com.elromex.access.rpc.entity.Ecommand.DownE007;
import com.elromex.access.rpc.entity.Ecommand.UpE101;
import com.elromex.access.rpc.entity.Ecommand.UpE102;
import com.elromex.access.rpc.entity.Ecommand.UpE104;
import com.elromex.access.rpc.entity.Fcommand.DownF002;
import com.elromex.access.rpc.entity.Fcommand.DownF004;
import com.elromex.access.rpc.entity.Fcommand.DownF005;
import com.elromex.access.rpc.entity.Fcommand.DownF006;
import com.elromex.access.rpc.entity.Fcommand.DownF007;
import com.elromex.access.rpc.entity.Fcommand.DownF008;
import com.elromex.access.rpc.entity.Fcommand.DownF009;
import com.elromex.access.rpc.entity.Fcommand.UpF104;
import com.elromex.access.rpc.entity.Fcommand.UpF106;
import com.elromex.access.rpc.entity.Fcommand.UpF107;
import com.elromex.access.rpc.entity.Fcommand.UpF109;
import com.elromex.access.rpc.entity.Up9102;
import com.elromex.access.rpc.entity.Up9107;
import com.elromex.access.rpc.entity.vehicle.TboxInfo;
import com.elromex.access.rpc.service.TboxInfoService;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression;

/**
 * 港口车辆808消息处理类
 */
@ConditionalOnExpression("'_808'.equals('${spring.server.agreement}')")
@MsgProcess
public class HarborMsgProcess {

    /**
     * Only the 0x0102 handler uses this service, to find the T-Box registered for a SIM.
     */
    @Autowired
    private TboxInfoService tboxInfoService;

    /**
     * The message key, turned into a string, is treated as the SIM. If no T-Box row exists, the
     * connection is marked failed and gets 0x8001 with RC_FAIL. Otherwise the connection is bound
     * to that SIM and its TboxInfo and gets RC_OK.
     */
    @UpMsg(receiveId = 0x0102, needAuth = false)
    private Msg8001 do_0102(_808Connection connection, Xy808Msg upMsg) {
        String sim = String.valueOf(upMsg.msgKey());
        TboxInfo tboxInfo = tboxInfoService.queryTboxInfo(sim);
        if (tboxInfo == null) {
            connection.authFail();
            return Msg8001.create(upMsg, _808Constant.RC_FAIL);
        }
        connection.authSuccess(sim, tboxInfo);
        return Msg8001.create(upMsg, _808Constant.RC_OK);
    }

    /*=======================================下行命令======================================================*/

    @DownMsg(sendId = 0x8300, replyId = 0x0001)
    private ByteBuf do_8300(Down8300 down) {
        // Body layout: a sign byte, a duration byte, then the content with no length prefix, so
        // the text fills the rest of the body.
        ByteBuf buf = Unpooled.buffer();
        buf.writeByte(byteOf(down.getSign()));
        buf.writeByte(down.getDuration());
        ProtoUtil.writeString(buf, down.getContent());
        return buf;
    }

    @DownMsg(sendId = 0xF002, replyId = 0x0001)
    private ByteBuf do_F002(DownF002 down) {
        // The body has no field tags, so the order of writes is the format. Moving, adding or
        // dropping one write shifts every field after it.
        ByteBuf buf = Unpooled.buffer();
        writeVin(buf, down.getVin());
        ProtoUtil.writeStringWithLen(buf, down.getTaskNoMapping());
        buf.writeByte(byteOf(down.getTaskLocationType()));
        buf.writeByte(byteOf(down.getTaskType()));
        buf.writeByte(byteOf(down.getTaskOperation()));
        buf.writeByte(byteOf(down.getPassPointNum()));
        // roadIdNum goes out as its own 4-byte value and is not taken from roadIds. The list below
        // carries a separate one-byte count.
        buf.writeInt(intOf(down.getRoadIdNum()));
        List<String> roadIds = down.getRoadIds();
        // List counts are a single byte, and writeByte keeps only the low 8 bits, so lists must
        // hold at most 255 entries (256 would go out as 0). A null list writes count 0 and no
        // entries.
        buf.writeByte(roadIds == null ? 0 : roadIds.size());
        if (roadIds != null) roadIds.forEach(roadId -> ProtoUtil.writeStringWithLen(buf, roadId));
        // Coordinates become 4-byte micro-degrees: 31.230416 is sent as 31230416, and a null is
        // sent as 0.
        writeDegree(buf, down.getLatitude());
        writeDegree(buf, down.getLongitude());
        // The weight is widened to double before scaling. A float 25.3 widens to 25.2999992...,
        // and times 100 Math.round gives 2530, so the rounding absorbs the float error.
        writeDouble(buf, (double) down.getContainerWeight());
        ProtoUtil.writeStringWithLen(buf, down.getContainerType());
        buf.writeByte(byteOf(down.getContainerNum()));
        buf.writeByte(byteOf(down.getContainerSize()));
        buf.writeByte(byteOf(down.getContainerPosition()));
        buf.writeByte(byteOf(down.getContainerLabel()));
        buf.writeByte(byteOf(down.getVoyageWay()));
        ProtoUtil.writeStringWithLen(buf, down.getPortCode());
        ProtoUtil.writeStringWithLen(buf, down.getVehicleLocation());
        List<Double> pointList = down.getPointList();
        buf.writeByte(pointList == null ? 0 : pointList.size());
        // Each point is a 4-byte value scaled by 100, so 7.25 is sent as 725.
        if (pointList != null) pointList.forEach(point -> writeDouble(buf, point));
        ProtoUtil.writeStringWithLen(buf, down.getStackerNo());
        ProtoUtil.writeStringWithLen(buf, down.getParkingAreaNo());
        ProtoUtil.writeStringWithLen(buf, down.getPassPointLocations());
        List<Integer> angles = down.getBufferHeadingAngleList();
        buf.writeByte(angles == null ? 0 : angles.size());
        // Each heading angle is a 4-byte int, and a null entry in the list is sent as 0.
        if (angles != null) angles.forEach(angle -> buf.writeInt(intOf(angle)));
        ProtoUtil.writeStringWithLen(buf, down.getHeadingAngle());
        buf.writeInt(down.getTurnAround());
        return buf;
    }

    @DownMsg(sendId = 0xF004, replyId = 0xF104)
    private ByteBuf do_F004(DownF004 down) {
        ByteBuf buf = Unpooled.buffer();
        // The VIN takes a fixed 17 bytes, then come a direction byte, a 4-byte distance and a
        // 4-byte command number.
        writeVin(buf, down.getVin());
        buf.writeByte(byteOf(down.getDirection()));
        buf.writeInt(down.getDistance());
        buf.writeInt(down.getCommandNo());
        return buf;
    }

    @DownMsg(sendId = 0xF005, replyId = 0x0001)
    private ByteBuf do_F005(DownF005 down) {
        ByteBuf buf = Unpooled.buffer();
        writeVin(buf, down.getVin());
        ProtoUtil.writeStringWithLen(buf, down.getPortCode());
        writeDegree(buf, down.getLatitude());
        writeDegree(buf, down.getLongitude());
        buf.writeInt(down.getCommandNo());
        return buf;
    }

    @DownMsg(sendId = 0xF006, replyId = 0xF106)
    private ByteBuf do_F006(DownF006 down) {
        ByteBuf buf = Unpooled.buffer();
        writeVin(buf, down.getVin());
        buf.writeInt(down.getCommandType());
        return buf;
    }

    @DownMsg(sendId = 0xF007, replyId = 0xF107)
    private ByteBuf do_F007(DownF007 down) {
        ByteBuf buf = Unpooled.buffer();
        writeVin(buf, down.getVin());
        buf.writeInt(down.getTask());
        buf.writeInt(down.getTaskType());
        buf.writeInt(down.getOperation());
        buf.writeInt(down.getCommandNo());
        return buf;
    }

    @DownMsg(sendId = 0xF008, replyId = 0x0001)
    private ByteBuf do_F008(DownF008 down) {
        ByteBuf buf = Unpooled.buffer();
        // This body starts with status and two scaled decimals, and the VIN comes after the
        // crane-in-place flag, not first.
        buf.writeInt(down.getStatus());
        writeDouble(buf, down.getTruckAngle());
        writeDouble(buf, down.getTruckPosition());
        buf.writeInt(down.getCraneInPlace());
        writeVin(buf, down.getVin());
        buf.writeInt(down.getCommandNo());
        return buf;
    }

    @DownMsg(sendId = 0xF009, replyId = 0xF109)
    private ByteBuf do_F009(DownF009 down) {
        ByteBuf buf = Unpooled.buffer();
        writeVin(buf, down.getVin());
        buf.writeInt(down.getStatus());
        // An absent receive or feedback time is sent as six zero bytes, so the later fields keep
        // their offsets.
        writeTime(buf, down.getReceiveTime());
        writeTime(buf, down.getFeedbackTime());
        buf.writeInt(down.getResult());
        return buf;
    }

    @DownMsg(sendId = 0xE001, replyId = 0xE101)
    private ByteBuf do_E001(DownE001 down) {
        ByteBuf buf = Unpooled.buffer();
        writeVin(buf, down.getVin());
        buf.writeByte(byteOf(down.getControlType()));
        buf.writeByte(byteOf(down.getOperationValue()));
        return buf;
    }

    @DownMsg(sendId = 0xE002, replyId = 0xE102)
    private ByteBuf do_E002(DownE002 down) {
        ByteBuf buf = Unpooled.buffer();
        writeVin(buf, down.getVin());
        buf.writeInt(down.getTaskNo());
        buf.writeByte(byteOf(down.getControlType()));
        buf.writeByte(byteOf(down.getOperationType()));
        buf.writeByte(byteOf(down.getOperationValue()));
        return buf;
    }

    @DownMsg(sendId = 0xE003, replyId = 0x0001)
    private ByteBuf do_E003(DownE003 down) {
        ByteBuf buf = Unpooled.buffer();
        writeVin(buf, down.getVin());
        buf.writeByte(byteOf(down.getHeartBeat()));
        return buf;
    }

    @DownMsg(sendId = 0xE004, replyId = 0xE104)
    private ByteBuf do_E004(DownE004 down) {
        ByteBuf buf = Unpooled.buffer();
        // This body begins with the 4-byte id, and the VIN follows it. The error message is the
        // last field and is length-prefixed.
        buf.writeInt(down.getId());
        writeVin(buf, down.getVin());
        buf.writeByte(byteOf(down.getEmergencyType()));
        writeTime(buf, down.getReceiveTime());
        writeTime(buf, down.getFeedbackTime());
        buf.writeInt(down.getParentId());
        buf.writeInt(down.getResult());
        ProtoUtil.writeStringWithLen(buf, down.getErrorMsg());
        return buf;
    }

    @DownMsg(sendId = 0xE005, replyId = 0x0001)
    private ByteBuf do_E005(DownE005 down) {
        ByteBuf buf = Unpooled.buffer();
        writeVin(buf, down.getVin());
        buf.writeInt(down.getChargingRequest());
        return buf;
    }

    @DownMsg(sendId = 0xE006, replyId = 0x0001)
    private ByteBuf do_E006(DownE006 down) {
        ByteBuf buf = Unpooled.buffer();
        writeVin(buf, down.getVin());
        buf.writeInt(down.getLockShowRequest());
        return buf;
    }

    @DownMsg(sendId = 0xE007, replyId = 0x0001)
    private ByteBuf do_E007(DownE007 down) {
        ByteBuf buf = Unpooled.buffer();
        writeVin(buf, down.getVin());
        buf.writeInt(down.getDetectionStatus());
        buf.writeInt(down.getScdStatus());
        buf.writeInt(down.getChargingId());
        return buf;
    }

    @DownMsg(sendId = 0x9101, replyId = 0x9102)
    private ByteBuf do_9101(Down9101 down) {
        ByteBuf buf = Unpooled.buffer();
        // writeByte keeps only the low 8 bits of each int, so channel and the three type codes
        // must be 0–255; 300, for example, would go out as 44.
        buf.writeByte(intOf(down.getChannel()));
        buf.writeByte(intOf(down.getDataType()));
        buf.writeByte(intOf(down.getControlType()));
        buf.writeByte(intOf(down.getHdType()));
        buf.writeInt(intOf(down.getRtmpAddrLen()));
        ProtoUtil.writeStringWithLen(buf, down.getRtmpAddr());
        return buf;
    }

    @DownMsg(sendId = 0x9106, replyId = 0x9107)
    private ByteBuf do_9106(Down9106 down) {
        ByteBuf buf = Unpooled.buffer();
        buf.writeBytes(down.parseIp());
        buf.writeInt(intOf(down.getPort()));
        buf.writeInt(intOf(down.getPal()));
        buf.writeInt(intOf(down.getPixel()));
        buf.writeInt(intOf(down.getVedioQuality()));
        buf.writeInt(intOf(down.getAudioSave()));
        buf.writeInt(intOf(down.getVedioDuration()));
        buf.writeInt(intOf(down.getAudioDuration()));
        return buf;
    }

    /*=======================================命令应答======================================================*/

    @UpMsg(receiveId = 0xF104)
    private UpF104 do_F104(ByteBuf dataBuf) {
        UpF104 up = new UpF104();
        // Every reply begins with the unsigned 2-byte serial of the command it answers (0–65535).
        // The result byte after it is read signed, so 0xFF becomes -1.
        up.setSn(dataBuf.readUnsignedShort());
        up.setCommandResult(dataBuf.readByte());
        return up;
    }

    @UpMsg(receiveId = 0xF106)
    private UpF106 do_F106(ByteBuf dataBuf) {
        UpF106 up = new UpF106();
        // Same layout as 0xF104: serial, then one result byte.
        up.setSn(dataBuf.readUnsignedShort());
        up.setCommandResult(dataBuf.readByte());
        return up;
    }

    @UpMsg(receiveId = 0xF107)
    private UpF107 do_F107(ByteBuf dataBuf) {
        UpF107 up = new UpF107();
        up.setSn(dataBuf.readUnsignedShort());
        up.setCommandResult(dataBuf.readByte());
        return up;
    }

    @UpMsg(receiveId = 0xF109)
    private UpF109 do_F109(ByteBuf dataBuf) {
        UpF109 up = new UpF109();
        up.setSn(dataBuf.readUnsignedShort());
        up.setCommandResult(dataBuf.readByte());
        return up;
    }

    @UpMsg(receiveId = 0xE101)
    private UpE101 do_E101(ByteBuf dataBuf) {
        UpE101 up = new UpE101();
        up.setSn(dataBuf.readUnsignedShort());
        // The result byte comes before the ADCU status byte; swapping these reads would swap the
        // two values.
        up.setResult(dataBuf.readByte());
        up.setADCUStatus(dataBuf.readByte());
        return up;
    }

    @UpMsg(receiveId = 0xE102)
    private UpE102 do_E102(ByteBuf dataBuf) {
        UpE102 up = new UpE102();
        up.setSn(dataBuf.readUnsignedShort());
        // The 4-byte task number sits between the serial and the three one-byte fields.
        up.setTaskNo(dataBuf.readInt());
        up.setControlType(dataBuf.readByte());
        up.setResult(dataBuf.readByte());
        up.setADCUStatus(dataBuf.readByte());
        return up;
    }

    @UpMsg(receiveId = 0xE104)
    private UpE104 do_E104(ByteBuf dataBuf) {
        UpE104 up = new UpE104();
        up.setSn(dataBuf.readUnsignedShort());
        up.setResult(dataBuf.readByte());
        return up;
    }

    @UpMsg(receiveId = 0x9102)
    private Up9102 do_9102(ByteBuf dataBuf) {
        Up9102 up = new Up9102();
        up.setSn(dataBuf.readUnsignedShort());
        // The result here is 4 bytes wide, unlike the one-byte results of the F and E replies.
        up.setResult(dataBuf.readInt());
        // Java evaluates arguments left to right, so the length byte (0–255) is consumed before
        // readString reads that many bytes. playUrl must be read before rtcUrl.
        up.setPlayUrl(ProtoUtil.readString(dataBuf, dataBuf.readUnsignedByte()));
        up.setRtcUrl(ProtoUtil.readString(dataBuf, dataBuf.readUnsignedByte()));
        return up;
    }

    @UpMsg(receiveId = 0x9107)
    private Up9107 do_9107(ByteBuf dataBuf) {
        Up9107 up = new Up9107();
        up.setSn(dataBuf.readUnsignedShort());
        up.setRc(dataBuf.readInt());
        return up;
    }

    /** vin: 17字节 GBK, 不足补0 */
    private static void writeVin(ByteBuf buf, String vin) {
        // The rest of the 17-byte field is padded with zeros, using the length writeString
        // returns; a 12-byte VIN gets 5 zero bytes. The vin must therefore fit in 17 bytes.
        int len = ProtoUtil.writeString(buf, vin);
        buf.writeZero(17 - len);
    }

    /** 经纬度: 4字节, 值 x 10^6 */
    private static void writeDegree(ByteBuf buf, Double degree) {
        // Math.round returns a long that is cast to int. ±180 degrees scales to 180,000,000, well
        // inside int range. A null writes 0, the same as 0 degrees.
        buf.writeInt(degree == null ? 0 : (int) Math.round(degree * 1000000));
    }

    /** 其他小数: 4字节, 值 x 100 */
    private static void writeDouble(ByteBuf buf, Double value) {
        // The int cast keeps only the low 32 bits of the rounded long, so values must stay within
        // about ±21474836.47 to survive; 7.25 becomes 725.
        buf.writeInt(value == null ? 0 : (int) Math.round(value * 100));
    }

    /** 时间: 6字节BCD, 空值补0 */
    private static void writeTime(ByteBuf buf, Date time) {
        if (time == null) {
            buf.writeZero(6);
        } else {
            // Passes the time as epoch milliseconds to writeBcdTime.
            ProtoUtil.writeBcdTime(buf, time.getTime());
        }
    }

    private static byte byteOf(Byte value) {
        // Null-safe unboxing: an absent field goes on the wire as 0, so the terminal cannot tell
        // absent from 0.
        return value == null ? 0 : value;
    }

    private static int intOf(Integer value) {
        return value == null ? 0 : value;
    }
}
