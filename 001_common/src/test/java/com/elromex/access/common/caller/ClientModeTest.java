/*
 * Starts the 808 server together with the client beans from TestClients, which connect back to
 * this same server. They log in, send heartbeats, send messages and reconnect. Tests poll the
 * clients' counters and ClientProcess's static queues with waitFor. A second ServerSocket stands
 * in for a server that never answers a login.
 */
package com.elromex.access.common.caller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elromex.access.common.AccessTestApplication;
import com.elromex.access.common.FreePorts;
import com.elromex.access.common._808.Msg0001;
import com.elromex.access.common.server.ServerConnHandler;
import com.elromex.access.common.util.XyMsg;

import java.io.InputStream;
import java.net.Socket;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Import;
import org.springframework.test.context.ContextConfiguration;

/**
 * FreePorts sets the server port that the test clients read back to connect.
 */
@SpringBootTest(classes = ClientModeTest.App.class, properties = {
        "spring.main.web-application-type=none", "spring.server.agreement=_808"})
@ContextConfiguration(initializers = FreePorts.class)
class ClientModeTest {

    /** The caller: the 808 server of the test application, and its clients found by its own scan
     *  (kept out of the framework's own scan of its client package). */
    @SpringBootConfiguration
    @ComponentScan(basePackageClasses = TestClients.class)
    @Import(AccessTestApplication.class)
    static class App {
    }

    @Autowired
    TestClients.LoginClient client;
    @Autowired
    TestClients.RefusedClient refused;
    @Autowired
    ServerConnHandler serverConnHandler;

    // Checks up to 50 times with 100 ms sleeps, about 5 s in all, then asserts the condition once
    // more so a timeout fails the test.
    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    void clientLogsInBeatsSendsAndReconnects() throws Exception {
        // Sim 13800000001 passes Xy808Process's login, which stores the connection under the key
        // "13800000001".
        waitFor(() -> client.authed() >= 1);
        assertTrue(serverConnHandler.getAuthConnections().containsKey("13800000001"));

        // The counter is static and heartbeats keep coming, so the test waits for it to pass a
        // snapshot rather than a fixed number.
        int answered = TestClients.ClientProcess.HEARTBEAT_ANSWERS.get();
        waitFor(() -> TestClients.ClientProcess.HEARTBEAT_ANSWERS.get() > answered);

        // The Note goes out as 0x0F01 and is echoed as 0x8F01, and ClientProcess.do_8F01 puts its
        // text on NOTES.
        client.sendMsg(XyMsg.create(13800000001L, new TestClients.Note("to server")));
        assertEquals("to server", TestClients.ClientProcess.NOTES.poll(3, TimeUnit.SECONDS));

        // Beat is sent as 0x0002 with reply id 0x8001. The callback receives the Msg0001 that
        // do_8001 returns, whose msgId is the answered id 0x0002.
        TestClients.Beat beat = new TestClients.Beat();
        beat.setSim(13800000001L);
        CompletableFuture<Object> reply = new CompletableFuture<>();
        beat.setCallBack(reply::complete);
        client.sendListenerMsg(beat);
        Msg0001 answer = (Msg0001) reply.get(3, TimeUnit.SECONDS);
        assertEquals(0x0002, answer.getMsgId());

        // Closing the server side must lead the kept client to report beClosed and then log in
        // again, raising authed past its old count.
        int logins = client.authed();
        serverConnHandler.getAuthConnections().get("13800000001").close("test closes the client");
        waitFor(() -> client.closed() >= 1 && client.authed() > logins);
    }

    @Test
    void unansweredLoginClosesItsConnection() throws Exception {
        // the context's start waited out the login of the silent client
        try (Socket taken = TestClients.SilentClient.SERVER.accept()) {
            // The loop ends only when the client closes the connection; a 2000 ms timeout throws
            // instead and fails the test.
            taken.setSoTimeout(2000);
            InputStream in = taken.getInputStream();
            while (in.read() >= 0) {
                // the login, then the end of the stream
            }
        }
    }

    @Test
    void refusedClientDoesNotReconnect() throws Exception {
        // The refused login closes the connection once; after a further 1.5 s there is still only
        // one created connection and no login.
        waitFor(() -> refused.closed() == 1);
        Thread.sleep(1500);
        assertEquals(1, refused.created());
        assertEquals(0, refused.authed());
    }
}
