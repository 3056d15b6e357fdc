/*
 * Integration tests, run in the GatewayTest context, that drive CommandService and MediaService
 * against a RawTerminal logged in over the gateway's TCP port. Before each test a terminal record
 * is stored and the raw terminal logs in with the same sim. The exchange helper starts the
 * blocking service call on a background thread, while the test thread reads the downlink frame,
 * checks its bytes field by field and sends the reply; the call's Future then yields the decoded
 * reply. Two further tests cover a sim with no connection and a terminal that never answers.
 */
package com.elromex.access.rpc.server;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elromex.access.common.AccessProperties;
import com.elromex.access.common._808.Msg0001;
import com.elromex.access.common.exception.RemoteException;
import com.elromex.access.common.util.ProtoUtil;
import com.elromex.access.rpc.GatewayTest;
import com.elromex.access.rpc.RawTerminal;
import com.elromex.access.rpc.entity.Down8300;
import com.elromex.access.rpc.entity.Down9101;
import com.elromex.access.rpc.entity.Down9106;
import com.elromex.access.rpc.entity.Ecommand.DownE001;
import com.elromex.access.rpc.entity.Ecommand.UpE101;
import com.elromex.access.rpc.entity.Fcommand.DownF002;
import com.elromex.access.rpc.entity.Fcommand.DownF009;
import com.elromex.access.rpc.entity.Up9102;
import com.elromex.access.rpc.entity.vehicle.TboxInfo;
import com.elromex.access.rpc.service.TboxInfoService;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Consumer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

@GatewayTest
class CommandServiceTest {

    /**
     * The same sim is stored in the terminal registry and used by the raw terminal to log in, so
     * commands sent to it reach this connection.
     */
    static final long SIM = 13900000010L;

    @Autowired
    CommandService commandService;
    @Autowired
    MediaService mediaService;
    @Autowired
    AccessProperties properties;
    @Autowired
    TboxInfoService tboxInfoService;

    /**
     * A single background thread runs each blocking service call so the test thread stays free to
     * read and answer the command; shutdownNow in close interrupts any call still waiting.
     */
    final ExecutorService executor = Executors.newSingleThreadExecutor();
    RawTerminal terminal;

    @BeforeEach
    void login() throws Exception {
        TboxInfo tbox = new TboxInfo();
        tbox.setSim(String.valueOf(SIM));
        tbox.setDid("D" + SIM);
        tbox.setVin("LCMD0000000000010");
        tbox.setCreateTime(new Date());
        tboxInfoService.insertTboxInfo(tbox);
        terminal = new RawTerminal(properties.getServer().getPort(), SIM);
        // The login reply body is expected to have 0 in its fifth byte, after the four bytes
        // skipped here; the tests then assume the terminal is online.
        assertEquals(0, terminal.login().body.skipBytes(4).readByte());
    }

    @AfterEach
    void close() throws Exception {
        terminal.close();
        executor.shutdownNow();
    }

    /** Calls the service while the raw terminal checks the command and answers it. */
    private <T> T exchange(Callable<T> call, Consumer<RawTerminal.Frame> check, int replyId, byte... replyTail) throws Exception {
        // The call is submitted before reading, because the service only writes the frame from
        // inside the call and blocks there until the reply arrives.
        Future<T> result = executor.submit(call);
        RawTerminal.Frame command = terminal.read();
        check.accept(command);
        // Every reply begins with the command's serial number, which the service uses to match it
        // to the waiting call.
        ByteBuf reply = Unpooled.buffer().writeShort(command.sn);
        // Only the general reply 0x0001 carries the answered message id and a result byte, here 0;
        // typed replies carry the serial number followed by replyTail.
        if (replyId == 0x0001) {
            reply.writeShort(command.id).writeByte(0);
        }
        reply.writeBytes(replyTail);
        terminal.send(replyId, ProtoUtil.readBytes(reply, reply.readableBytes()));
        // The 5-second bound makes a reply that is never matched fail the test instead of hanging
        // it.
        return result.get(5, TimeUnit.SECONDS);
    }

    private static byte[] bytes(ByteBuf buf, int len) {
        return ProtoUtil.readBytes(buf, len);
    }

    @Test
    void textInfoIsAnsweredByGeneralReply() throws Exception {
        Down8300 down = new Down8300();
        down.setSim(SIM);
        down.setDuration(5);
        down.setContent("进港");
        Msg0001 reply = exchange(() -> commandService.sendTextInfo(down), command -> {
            assertEquals(0x8300, command.id);
            // The body opens with the bytes 3 and 5, the second being the duration set above, then
            // the text fills the rest.
            assertArrayEquals(new byte[]{3, 5}, bytes(command.body, 2));
            assertEquals("进港", ProtoUtil.readString(command.body, command.body.readableBytes()));
        }, 0x0001);
        assertTrue(reply.success());
        assertEquals(0x8300, reply.getMsgId());
    }

    @Test
    void remoteControlReturnsTheTypedReply() throws Exception {
        DownE001 down = new DownE001();
        down.setSim(SIM);
        down.setVin("LCMD0000000000010");
        down.setControlType((byte) 1);
        down.setOperationValue((byte) 2);
        UpE101 reply = exchange(() -> commandService.sendRemoteControl(down), command -> {
            assertEquals(0xE001, command.id);
            // The body starts with the 17-byte VIN, then the control type and operation value; the
            // reply tail bytes 1 and 7 come back as result and ADCU status.
            assertEquals("LCMD0000000000010", ProtoUtil.readString(command.body, 17));
            assertArrayEquals(new byte[]{1, 2}, bytes(command.body, 2));
        }, 0xE101, (byte) 1, (byte) 7);
        assertEquals((byte) 1, reply.getResult());
        assertEquals((byte) 7, reply.getADCUStatus());
    }

    @Test
    void mediaRequestReturnsBothUrls() throws Exception {
        Down9101 down = new Down9101();
        down.setSim(SIM);
        down.setChannel(1);
        // The 0x9102 tail is an int result followed by two length-prefixed strings, read back as
        // the play URL and the RTC URL.
        ByteBuf tail = Unpooled.buffer().writeInt(1);
        ProtoUtil.writeStringWithLen(tail, "rtmp://a/live");
        ProtoUtil.writeStringWithLen(tail, "webrtc://a/live");
        Up9102 reply = exchange(() -> mediaService.send9101(down),
                command -> assertEquals(0x9101, command.id), 0x9102, bytes(tail, tail.readableBytes()));
        assertEquals(1, reply.getResult());
        assertEquals("rtmp://a/live", reply.getPlayUrl());
        assertEquals("webrtc://a/live", reply.getRtcUrl());
    }

    @Test
    void commandsAreWrittenFieldByField() throws Exception {
        DownF002 tos = new DownF002();
        tos.setSim(SIM);
        tos.setVin("LCMD0000000000010");
        tos.setTaskNoMapping("M1");
        tos.setTaskType((byte) 2);
        tos.setRoadIdNum(1);
        tos.setRoadIds(Arrays.asList("R7"));
        tos.setLatitude(31.5);
        tos.setLongitude(121.25);
        tos.setContainerWeight(12.5f);
        tos.setPointList(Arrays.asList(1.5, 2.25));
        tos.setTurnAround(9);
        exchange(() -> commandService.sendTosCommand(tos), command -> {
            ByteBuf body = command.body;
            assertEquals(0xF002, command.id);
            // Past the 17-byte VIN: the task mapping with a length byte, four bytes holding task
            // type 2 in the second, the road count as an int, a count byte and length-prefixed
            // road ids, coordinates as int millionths (31.5 to 31500000), the weight in hundredths
            // (12.5 to 1250), eight skipped bytes, a point count with points in hundredths (1.5 to
            // 150), five skipped bytes and the turn-around int, with nothing after it.
            body.skipBytes(17);
            assertEquals("M1", ProtoUtil.readString(body, body.readUnsignedByte()));
            assertArrayEquals(new byte[]{0, 2, 0, 0}, bytes(body, 4));
            assertEquals(1, body.readInt());
            assertEquals(1, body.readUnsignedByte());
            assertEquals("R7", ProtoUtil.readString(body, body.readUnsignedByte()));
            assertEquals(31500000, body.readInt());
            assertEquals(121250000, body.readInt());
            assertEquals(1250, body.readInt());
            body.skipBytes(1 + 5 + 1 + 1);
            assertEquals(2, body.readUnsignedByte());
            assertEquals(150, body.readInt());
            assertEquals(225, body.readInt());
            body.skipBytes(3 + 1 + 1);
            assertEquals(9, body.readInt());
            assertEquals(0, body.readableBytes());
        }, 0x0001);

        DownF009 power = new DownF009();
        power.setSim(SIM);
        power.setVin("LCMD0000000000010");
        power.setStatus(1);
        power.setReceiveTime(new Date(1700000000000L));
        assertEquals((byte) 1, exchange(() -> commandService.sendRemotePower(power), command -> {
            // After the VIN and four more bytes comes the BCD receive time, then six zero bytes;
            // the one-byte 0xF109 reply is returned as the command result.
            command.body.skipBytes(17 + 4);
            try {
                assertEquals(1700000000000L, ProtoUtil.readBcdTime(command.body));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            assertArrayEquals(new byte[6], bytes(command.body, 6));
        }, 0xF109, (byte) 1).getCommandResult());

        Down9106 camera = new Down9106();
        camera.setSim(SIM);
        camera.setServerIP("10.0.200.1");
        camera.setPort(1935);
        assertEquals(0, exchange(() -> mediaService.send9106(camera), command -> {
            // The 0x9106 body starts with the four IP bytes and the port as an int; four zero
            // bytes in the 0x9107 reply give rc 0.
            assertArrayEquals(new byte[]{10, 0, (byte) 200, 1}, bytes(command.body, 4));
            assertEquals(1935, command.body.readInt());
        }, 0x9107, new byte[4]).getRc());
    }

    @Test
    void offlineSimFailsAtOnce() {
        Down8300 down = new Down8300();
        down.setSim(13900000099L);
        long start = System.currentTimeMillis();
        // With no connection for this sim the call fails on the test thread, wrapping a
        // RemoteException, and must do so within two seconds rather than waiting for a reply.
        Exception e = assertThrows(Exception.class, () -> commandService.sendTextInfo(down));
        assertInstanceOf(RemoteException.class, e.getCause());
        assertTrue(System.currentTimeMillis() - start < 2000);
    }

    @Test
    void silentTerminalTimesOut() throws Exception {
        DownE001 down = new DownE001();
        down.setSim(SIM);
        Future<UpE101> result = executor.submit(() -> commandService.sendRemoteControl(down));
        // The terminal reads the command but never answers, so only the service's own wait can end
        // the call.
        assertEquals(0xE001, terminal.read().id);
        // The 15-second bound only has to exceed that wait; the TimeoutException sits two levels
        // down, under the executor's wrapper and the service's own.
        ExecutionException e = assertThrows(ExecutionException.class, () -> result.get(15, TimeUnit.SECONDS));
        assertInstanceOf(TimeoutException.class, e.getCause().getCause());
    }
}
