/*
 * Unit tests that build protocol bodies by hand in Netty buffers and check how the entity classes
 * decode uplink payloads and encode downlink bodies. The location helper writes the fixed location
 * prefix shared by the 0x0200 and D002 tests, and each test appends its own fields before parsing
 * and asserting. Only the initBase test needs a connection, and it uses an in-memory embedded
 * channel rather than a socket.
 */
package com.elromex.access.rpc.entity;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elromex.access.common._808._808Connection;
import com.elromex.access.common.listener.ConnAuthListener;
import com.elromex.access.common.tcp.TcpConnection;
import com.elromex.access.common.util.ProtoUtil;
import com.elromex.access.common.xy_808.Xy808Msg;
import com.elromex.access.rpc.entity.Dcommand.UpD001;
import com.elromex.access.rpc.entity.Dcommand.UpD002;
import com.elromex.access.rpc.entity.Dcommand.UpD00A;
import com.elromex.access.rpc.entity.vehicle.TboxInfo;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

import java.net.InetSocketAddress;
import java.net.SocketAddress;

import org.junit.jupiter.api.Test;

class PayloadTest {

    /**
     * A whole number of seconds, written as BCD time by the helpers and expected back unchanged
     * from the parsed timestamp fields.
     */
    private static final long TIME = 1700000000000L;

    /**
     * Writes alarm, status, latitude and longitude as 4-byte ints, then three shorts and a BCD
     * time; the second short (355) is what the 0x0200 test reads back as a speed of 35.5.
     */
    private static ByteBuf location(int alarm, int status, int lat, int lng) {
        ByteBuf buf = Unpooled.buffer();
        buf.writeInt(alarm).writeInt(status).writeInt(lat).writeInt(lng);
        buf.writeShort(12).writeShort(355).writeShort(90);
        ProtoUtil.writeBcdTime(buf, TIME);
        return buf;
    }

    @Test
    void up0200ReadsBitsInvalidMarkersAndExtraItems() throws Exception {
        TboxInfo tbox = new TboxInfo();
        tbox.setVin("LVIN0000000000001");
        tbox.setSim("13800000001");
        // Longitude 0xFFFFFFFF is the all-ones marker, so the parsed longitude is expected as -1.0
        // rather than a scaled number; latitude 31230000 is millionths of a degree and gives
        // 31.23.
        ByteBuf buf = location(0b101, 0b11, 31230000, 0xFFFFFFFF);
        // Extra items are an id byte, a length byte and that many value bytes; an all-ones mileage
        // value is also read as -1.0.
        buf.writeByte(0x01).writeByte(4).writeInt(0xFFFFFFFF);   // total mile invalid
        buf.writeByte(0xe1).writeByte(1).writeByte(87);          // soc
        // The voltage is in tenths, so 6200 is expected as 620.0.
        buf.writeByte(0xe8).writeByte(2).writeShort(6200);       // voltage
        // The reader must skip an unknown id by its length byte, here 3 bytes, or the loop below
        // would misread or never reach the end.
        buf.writeByte(0x99).writeByte(3).writeMedium(0);         // unknown item skipped

        Up0200 up = new Up0200();
        up.readUp0200(buf, tbox);
        // readUp0200 consumes only the fixed part; each readExtraInfo call takes one
        // id-length-value item, so looping until the buffer is empty reads every appended item.
        while (buf.isReadable()) {
            up.readExtraInfo(up, buf);
        }

        assertEquals("LVIN0000000000001", up.getVin());
        // Alarm code 0b101 has bits 0 and 2 set, so exactly two alarm names are expected.
        assertEquals(0b101, up.getVehicleAlarmCode());
        assertEquals(2, up.getVehicleAlarms().size());
        assertTrue(up.getVehicleAlarms().contains("紧急报警"));
        assertEquals(0b11, up.getVehicleStatusCode());
        assertTrue(up.getVehicleStatus().contains("ACC开"));
        assertTrue(up.getVehicleStatus().contains("定位"));
        assertEquals(31.23, up.getLatitude(), 1e-9);
        assertEquals(-1.0, up.getLongitude());
        assertEquals(35.5, up.getGpsSpeed(), 1e-9);
        assertEquals(TIME, up.getGpsTimestamp());
        assertEquals(-1.0, up.getTotalMile());
        assertEquals(87, up.getSoc());
        assertEquals(620.0, up.getTotalVoltage(), 1e-9);
    }

    @Test
    void upD001ReadsFaultCodesPerSource() throws Exception {
        ByteBuf buf = Unpooled.buffer();
        // D001 has no alarm or status ints: it starts straight with latitude and longitude, then
        // three shorts, where the speed short 100 becomes 10.0.
        buf.writeInt(31230000).writeInt(121470000).writeShort(5).writeShort(100).writeShort(180);
        ProtoUtil.writeBcdTime(buf, TIME);
        buf.writeByte(1);                     // one source
        buf.writeByte(0x0a).writeByte(1);     // source 0x0a, one fault
        // Each fault is four bytes: SPN low byte 0x01, middle byte 0x02, then a byte whose top
        // three bits (0b011) are the SPN high bits and whose low five bits (0b00011) are the FMI,
        // giving SPN 197121 and FMI 3.
        buf.writeByte(0x01).writeByte(0x02).writeByte(0b0110_0011).writeByte(0);

        UpD001 up = new UpD001();
        up.parseD001(buf);

        assertEquals(121.47, up.getLongitude(), 1e-9);
        assertEquals(10.0, up.getGpsSpeed(), 1e-9);
        assertEquals(TIME, up.getCollectTime());
        assertEquals(1, up.getFaultItems().size());
        UpD001.FaultItem item = up.getFaultItems().get(0);
        // The source byte 0x0a is reported as the fault code in two uppercase hex digits.
        assertEquals("0A", item.getFaultCode());
        assertEquals((0b011 << 16) | (0x02 << 8) | 0x01, item.getSpn());
        assertEquals(0b00011, item.getFmi());
    }

    @Test
    void upD002ReadsTyreItems() throws Exception {
        ByteBuf buf = location(1, 0, 31230000, 121470000);
        buf.writeByte(1);
        buf.writeByte(0x19).writeByte(60);                 // first axle right, 20 degrees
        // Pressure sits in the top ten bits of the short, so 100 shifted left by 6 is read as 200,
        // two units per step; the 1 << 2 flag in the low bits must not change it.
        buf.writeShort((100 << 6) | (1 << 2));             // pressure 200
        // 110 in the same top bits is read as a nominal pressure of 220.
        buf.writeShort(110 << 6);                          // nominal 220
        buf.writeByte(0).writeByte(0);

        UpD002 up = new UpD002();
        up.parseD002(buf);

        assertEquals(1, up.getVehicleAlarmCode());
        assertEquals(1, up.getTireItems().size());
        UpD002.TireItem item = up.getTireItems().get(0);
        assertEquals("第一轴右轮", item.getTireLocation());
        assertEquals(100, item.getTireTemp());
        assertEquals(200, item.getTirePressure());
        assertEquals(220, item.getTargetNominalPressure());
    }

    @Test
    void upD00AReadsOptionalTail() throws Exception {
        ByteBuf buf = Unpooled.buffer();
        // D00A carries latitude and longitude as 8-byte longs with eight decimal places, so
        // 3123000000 is 31.23.
        buf.writeLong(3123000000L).writeLong(12147000000L).writeShort(3).writeShort(270);
        ProtoUtil.writeBcdTime(buf, TIME);
        buf.writeBytes("LVIN0000000000002".getBytes());
        buf.writeZero(240);
        // setByte and setShort use absolute body offsets inside the zero padding, so they do not
        // move the writer index; gear 130 is read as 5, 3456 millivolts as 3.456 and coolant 200
        // as 160.
        buf.setByte(75, 130);          // gear
        buf.setShort(92, 3456);        // lowest cell, millivolts
        buf.setByte(177, 200);         // motor coolant, 160 degrees
        // Parsing a zero-padded copy measures how many bytes parseD00A consumes, read from the
        // copy's reader index.
        UpD00A withoutTail = new UpD00A();
        ByteBuf copy = buf.copy();
        withoutTail.parseD00A(copy);
        int used = copy.readerIndex();

        ByteBuf whole = Unpooled.buffer();
        // The rebuilt body keeps all but the last two consumed bytes and ends with two 1 bytes,
        // which the asserts read as the protective cover and gun head fields, so these are the
        // final bytes the parser reads.
        whole.writeBytes(buf, 0, used - 2).writeByte(1).writeByte(1);
        UpD00A up = new UpD00A();
        up.parseD00A(whole);

        assertEquals(31.23, up.getLatitude(), 1e-9);
        assertEquals("LVIN0000000000002", up.getVin());
        assertEquals(5, up.getGear());
        assertEquals(3.456, up.getSingleMinimumVoltage(), 1e-9);
        assertEquals(160, up.getMotorCoolantTemperature1());
        assertEquals(1, up.getProtectiveCoverStatus());
        assertEquals(1, up.getGunHeaddetection());
    }

    @Test
    void upBaseTakesTerminalFromConnection() {
        // initBase copies the logged in terminal's registry data
        TboxInfo tbox = new TboxInfo();
        tbox.setVin("LVIN0000000000003");
        tbox.setSim("13800000003");
        tbox.setPlateNo("沪A00001");
        Xy808Msg msg = new Xy808Msg();
        msg.id = 0xD001;
        msg.dataBuf = Unpooled.wrappedBuffer(new byte[]{1});
        // The channel is overridden to report a fixed InetSocketAddress as its remote address.
        EmbeddedChannel channel = new EmbeddedChannel() {
            @Override
            public SocketAddress remoteAddress() {
                return new InetSocketAddress("127.0.0.1", 3600);
            }
        };
        _808Connection connection = new _808Connection(
                channel, true, new ConnAuthListener() {
            public void authSuccess(String authInfo, TcpConnection c) { }
            public void authFail(TcpConnection c) { }
        });
        // authSuccess binds the sim and the terminal record to the connection; initBase copies VIN
        // and plate number from that record.
        connection.authSuccess("13800000003", tbox);

        UpD001 up = new UpD001();
        // initBase hands back the message's own data buffer for the caller to parse, and formats
        // the message id as "0x" plus lowercase hex, so 0xD001 becomes "0xd001".
        assertEquals(msg.dataBuf, up.initBase(connection, msg));
        assertEquals("LVIN0000000000003", up.getVin());
        assertEquals("沪A00001", up.getPlateNo());
        assertEquals("0xd001", up.getMsgId());
    }

    @Test
    void down8105BodyFollowsItsWord() {
        Req8105 req = new Req8105();
        req.setSim("13800000001");
        req.setWord(1);
        req.setFtpAddr("ftp");
        req.setFilePath("/a");
        req.setInternal(30);
        Down8105 upload = new Down8105().initDown8105(req);
        // The sim string from the request is stored as a long.
        assertEquals(13800000001L, upload.getSim());
        // For word 1 the body is the word byte, the FTP address, the file path, a zero byte and
        // the interval 30, eight bytes in all here.
        assertArrayEquals(new byte[]{1, 'f', 't', 'p', '/', 'a', 0, 30}, ProtoUtil.readBytes(upload.buildMsgBody(), 8));

        req.setWord(6);
        req.setDeleteFileLocation(2);
        req.setDeleteFileName("x");
        ByteBuf delete = new Down8105().initDown8105(req).buildMsgBody();
        // Word 6 writes the word, the delete location and the file name.
        assertArrayEquals(new byte[]{6, 2, 'x'}, ProtoUtil.readBytes(delete, delete.readableBytes()));

        req.setWord(5);
        ByteBuf other = new Down8105().initDown8105(req).buildMsgBody();
        // Any other word, such as 5, writes only the word byte.
        assertEquals(1, other.readableBytes());
    }

    @Test
    void down9106ParsesIpAndCopiesRequest() {
        Req9106 req = new Req9106();
        req.setSim("13800000001");
        req.setServerIP("192.168.1.200");
        req.setPort(1935);
        Down9106 down = new Down9106().initDown9106(req);
        assertEquals(1935, down.getPort());
        // The request never sets audio save, yet the downlink holds 1.
        assertEquals(1, down.getAudioSave());
        // parseIp splits the dotted IPv4 text into four bytes, so 192 and 200 appear as signed
        // byte values.
        assertArrayEquals(new byte[]{(byte) 192, (byte) 168, 1, (byte) 200}, down.parseIp());
    }
}
