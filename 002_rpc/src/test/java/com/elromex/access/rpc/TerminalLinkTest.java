/*
 * Plays a terminal against a gateway started by @GatewayTest, whose idleTimeout is 2 and
 * maxErrorCount is 3. Before each test the SIM is stored as a tbox. The tests cover the login
 * answer and heartbeat, a stream that starts inside a frame, an unknown SIM, and a heartbeat
 * before login. They also cover bad check bytes, closing an idle link, and a second login of one
 * SIM.
 */
package com.elromex.access.rpc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elromex.access.common.AccessProperties;
import com.elromex.access.rpc.entity.vehicle.TboxInfo;
import com.elromex.access.rpc.service.TboxInfoService;

import java.net.SocketTimeoutException;
import java.util.Date;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

@GatewayTest
class TerminalLinkTest {

    static final long SIM = 13900000001L;

    @Autowired
    AccessProperties properties;
    @Autowired
    TboxInfoService tboxInfoService;

    int port;

    @BeforeEach
    void register() {
        port = properties.getServer().getPort();
        registerTerminal(tboxInfoService, SIM, "LTEST000000000001");
    }

    /**
     * Stores a tbox row for sim and vin, marked valid, with plate 沪A followed by sim mod 100000;
     * for 13900000001 that gives 沪A1.
     */
    static void registerTerminal(TboxInfoService service, long sim, String vin) {
        TboxInfo tbox = new TboxInfo();
        tbox.setSim(String.valueOf(sim));
        tbox.setDid("D" + sim);
        tbox.setVin(vin);
        tbox.setIsValid("1");
        tbox.setVehicleType("1");
        tbox.setPlateNo("沪A" + sim % 100000);
        tbox.setCreateTime(new Date());
        tbox.setUpdateTime(new Date());
        service.insertTboxInfo(tbox);
    }

    @Test
    void knownSimLogsInAndItsHeartbeatIsAnswered() throws Exception {
        try (RawTerminal terminal = new RawTerminal(port, SIM)) {
            // The login is the first send, with sn 0, so the 0x8001 answer carries sn 0, the id
            // 0x0102 and result 0.
            RawTerminal.Frame answer = terminal.login();
            assertEquals(0x8001, answer.id);
            assertEquals(0, answer.body.readUnsignedShort());
            assertEquals(0x0102, answer.body.readUnsignedShort());
            assertEquals(0, answer.body.readByte());

            int sn = terminal.send(0x0002, new byte[0]);
            RawTerminal.Frame beat = terminal.read();
            assertEquals(0x8001, beat.id);
            // The heartbeat's answer echoes the sn that send returned and the id 0x0002.
            assertEquals(sn, beat.body.readUnsignedShort());
            assertEquals(0x0002, beat.body.readUnsignedShort());
        }
    }

    @Test
    void streamStartingMidFrameKeepsItsNextFrame() throws Exception {
        try (RawTerminal terminal = new RawTerminal(port, SIM)) {
            byte[] login = RawTerminal.frame(0x0102, SIM, 0, "auth".getBytes());
            byte[] stream = new byte[login.length + 2];
            stream[0] = 0x01;
            stream[1] = 0x7e;   // the tail of a frame sent before this connection's first byte was read
            System.arraycopy(login, 0, stream, 2, login.length);
            // Two stray bytes come before the login frame's own start, and the login must still be
            // answered.
            terminal.sendRaw(stream);
            assertEquals(0x8001, terminal.read().id);
        }
    }

    @Test
    void unknownSimIsRefused() throws Exception {
        try (RawTerminal terminal = new RawTerminal(port, 19999999999L)) {
            RawTerminal.Frame answer = terminal.login();
            // Skips the echoed sn and id to reach the result, which must be 1 for this SIM, which
            // the tests never register.
            answer.body.skipBytes(4);
            assertEquals(1, answer.body.readByte());
        }
    }

    @Test
    void heartbeatBeforeLoginGetsNoAnswer() throws Exception {
        try (RawTerminal terminal = new RawTerminal(port, SIM)) {
            terminal.send(0x0002, new byte[0]);
            terminal.socket.setSoTimeout(1000);
            // No frame arrives within 1 second, so read ends in a SocketTimeoutException.
            assertThrows(SocketTimeoutException.class, terminal::read);
        }
    }

    @Test
    void badFramesAreCountedUntilTheConnectionCloses() throws Exception {
        try (RawTerminal terminal = new RawTerminal(port, SIM)) {
            byte[] bad = RawTerminal.frame(0x0002, SIM, 1, new byte[0]);
            // Flips the lowest bit of the check byte before the closing flag, so the frame fails
            // its check.
            bad[bad.length - 2] ^= 0x01;
            terminal.sendRaw(bad);
            Thread.sleep(200);
            terminal.sendRaw(bad);
            terminal.socket.setSoTimeout(500);
            // After two bad frames the link stays open for 500 ms; the third reaches maxErrorCount
            // 3, and the gateway must close within 1.5 s.
            assertFalse(terminal.closedByServer());
            terminal.sendRaw(bad);
            terminal.socket.setSoTimeout(1500);
            assertTrue(terminal.closedByServer());
        }
    }

    @Test
    void silentConnectionIsClosedAfterIdleTimeout() throws Exception {
        try (RawTerminal terminal = new RawTerminal(port, SIM)) {
            terminal.login();
            terminal.socket.setSoTimeout(4000);
            long start = System.currentTimeMillis();
            assertTrue(terminal.closedByServer());
            // With idleTimeout 2, the close must come no sooner than 1.5 s after login and within
            // the 4 s read timeout.
            assertTrue(System.currentTimeMillis() - start >= 1500);
        }
    }

    @Test
    void secondLoginOfOneSimClosesTheFirst() throws Exception {
        try (RawTerminal first = new RawTerminal(port, SIM); RawTerminal second = new RawTerminal(port, SIM)) {
            first.login();
            second.login();
            first.socket.setSoTimeout(1500);
            // Logging the same SIM in on a new socket closes the first within 1.5 s, while the
            // second still gets its heartbeat answered.
            assertTrue(first.closedByServer());
            second.send(0x0002, new byte[0]);
            assertEquals(0x8001, second.read().id);
        }
    }
}
