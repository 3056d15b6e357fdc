/*
 * Runs a master and a gateway worker named w1 in one JVM, each started through
 * SpringApplicationBuilder, on ports picked once for the class. masterPort is set before the
 * worker starts because the worker is told to connect to it. After startup the class waits for w1
 * in the master's connection map and stores a tbox row for SIM in the worker's database. The tests
 * reuse these two static contexts: they read the master's monitor endpoints, send a command from a
 * second worker to the terminal on w1, ask for a SIM nobody holds, check the link decoder, and
 * start a worker under a taken name.
 */
package com.elromex.access.master;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elromex.access.common._808.Msg0001;
import com.elromex.access.common.codec.MarshallCodec;
import com.elromex.access.common.exception.RemoteException;
import com.elromex.access.common.master.MasterServerHandler;
import com.elromex.access.common.message.MethodReturnMeta;
import com.elromex.access.common.util.ProtoUtil;
import com.elromex.access.rpc.GatewayApplication;
import com.elromex.access.rpc.GatewayTest;
import com.elromex.access.rpc.RawTerminal;
import com.elromex.access.rpc.entity.Down8300;
import com.elromex.access.rpc.entity.vehicle.TboxInfo;
import com.elromex.access.rpc.server.CommandService;
import com.elromex.access.rpc.service.TboxInfoService;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.codec.DecoderException;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Date;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * The master and the gateway as its worker w1, each started as its program starts.
 */
class ClusterTest {

    /**
     * SIM of the test terminal; its tbox row gets did D13900000020 and vin LCLUSTER000000020.
     */
    static final long SIM = 13900000020L;

    static ConfigurableApplicationContext master;
    static ConfigurableApplicationContext worker;
    /**
     * The master's web port, where the monitor endpoints are read; masterPort is where workers
     * connect.
     */
    static int webPort;
    static int masterPort;
    static int gatewayPort;
    static final HttpClient http = HttpClient.newHttpClient();

    static ConfigurableApplicationContext startWorker(int port) {
        return startWorker("w1", port);
    }

    /**
     * Starts a gateway whose spring.master.connName is connName and which connects to masterPort,
     * so masterPort must already be set; each call picks a new free monitor port.
     */
    static ConfigurableApplicationContext startWorker(String connName, int port) {
        return new SpringApplicationBuilder(GatewayApplication.class).run(
                "--spring.datasource.url=jdbc:mariadb://127.0.0.1:3306/vms_test?createDatabaseIfNotExist=true",
                "--spring.server.port=" + port,
                "--spring.server.monitorPort=" + GatewayTest.FreePorts.freePort(),
                "--spring.master.connName=" + connName, "--spring.master.ip=127.0.0.1",
                "--spring.master.port=" + masterPort, "--spring.master.idleTimeout=5",
                "--spring.master.connWaitTime=1");
    }

    @BeforeAll
    static void start() throws Exception {
        webPort = GatewayTest.FreePorts.freePort();
        masterPort = GatewayTest.FreePorts.freePort();
        gatewayPort = GatewayTest.FreePorts.freePort();
        master = new SpringApplicationBuilder(MasterApplication.class).properties("spring.config.name=master").run(
                "--server.port=" + webPort, "--spring.master.port=" + masterPort, "--spring.master.idleTimeout=5",
                "--spring.master.threadCount=1"); //one event loop: a call and the worker's answer share it
        // The worker started here takes the default name w1.
        worker = startWorker(gatewayPort);
        MasterServerHandler handler = master.getBean(MasterServerHandler.class);
        // Polls at most 50 times, 100 ms apart, for about 5 seconds; the loop ends without failing
        // if w1 never registers.
        for (int i = 0; i < 50 && !handler.getConnMap().containsKey("w1"); i++) {
            Thread.sleep(100);
        }

        TboxInfo tbox = new TboxInfo();
        tbox.setSim(String.valueOf(SIM));
        tbox.setDid("D" + SIM);
        tbox.setVin("LCLUSTER000000020");
        tbox.setCreateTime(new Date());
        worker.getBean(TboxInfoService.class).insertTboxInfo(tbox);
    }

    @AfterAll
    static void stop() {
        worker.close();
        master.close();
    }

    /**
     * GET on the master's web port; fails with the body as the message unless the status is 200,
     * then parses the body as JSON.
     */
    static JSONObject get(String path) throws Exception {
        HttpResponse<String> response = http.send(HttpRequest.newBuilder(
                URI.create("http://127.0.0.1:" + webPort + path)).build(), HttpResponse.BodyHandlers.ofString());
        assertEquals(200, response.statusCode(), response.body());
        return JSONObject.parseObject(response.body());
    }

    @Test
    void masterShowsTheWorkerAndItsData() throws Exception {
        JSONArray servers = get("/monitor/connServer").getJSONArray("data");
        // Expects w1 as the first entry of data, with the terminal port it was started on.
        assertEquals("w1", servers.getJSONObject(0).getString("connKey"));
        assertEquals(gatewayPort, servers.getJSONObject(0).getIntValue("port"));

        try (RawTerminal terminal = new RawTerminal(gatewayPort, SIM)) {
            terminal.login();
            JSONArray conns = get("/monitor/connInfo?connName=w1").getJSONArray("data");
            // While the terminal is logged in, w1's connections must include one whose commandKey
            // is the SIM.
            assertTrue(conns.stream().anyMatch(c -> String.valueOf(SIM).equals(((JSONObject) c).getString("commandKey"))));
            assertTrue(get("/monitor/aspectInfo?connName=w1").getJSONObject("data").getLongValue("receiveRightPack") >= 1);
            // authInfo looks the login up by worker name and commandKey and returns the vin stored
            // in start.
            assertEquals("LCLUSTER000000020",
                    get("/monitor/authInfo?connName=w1&commandKey=" + SIM).getJSONObject("data").getString("vin"));
        }
        assertTrue(http.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + webPort + "/monitor/")).build(),
                HttpResponse.BodyHandlers.ofString()).body().contains("connServer"));
    }

    static Down8300 text(long sim) {
        Down8300 down = new Down8300();
        down.setSim(sim);
        down.setContent("via master");
        return down;
    }

    @Test
    void commandOnOneWorkerReachesTheTerminalAtAnother() throws Exception {
        // w2 gets its own free port, but the terminal connects to w1, so the command issued on w2
        // has to pass the master; try-with-resources closes the terminal first and then w2.
        try (ConfigurableApplicationContext second = startWorker("w2", GatewayTest.FreePorts.freePort());
             RawTerminal terminal = new RawTerminal(gatewayPort, SIM)) {
            terminal.login();
            // sendTextInfo returns the terminal's Msg0001 answer, so it runs on another thread
            // while this thread plays the terminal.
            CompletableFuture<Msg0001> result = CompletableFuture.supplyAsync(
                    () -> second.getBean(CommandService.class).sendTextInfo(text(SIM)));

            RawTerminal.Frame command = terminal.read();
            assertEquals(0x8300, command.id);
            // The answer body is 5 bytes: the command's sn (2 bytes), its id 0x8300 (2 bytes) and
            // result 0 (1 byte).
            ByteBuf reply = Unpooled.buffer().writeShort(command.sn).writeShort(0x8300).writeByte(0);
            terminal.send(0x0001, ProtoUtil.readBytes(reply, 5));
            Msg0001 answer = result.get(10, TimeUnit.SECONDS);
            assertTrue(answer.success());
            assertEquals(command.sn, answer.getSn());
        }
    }

    @Test
    void commandForASimNoWorkerHoldsFails() {
        // Any Throwable is accepted because the failure may arrive wrapped; the loop below walks
        // the cause chain until it reaches a RemoteException or the end.
        Throwable failure = assertThrows(Throwable.class,
                () -> worker.getBean(CommandService.class).sendTextInfo(text(13900000099L)));
        while (!(failure instanceof RemoteException) && failure.getCause() != null) {
            failure = failure.getCause();
        }
        // The message puts the SIM in brackets before its text.
        assertEquals("[13900000099]没有这个连接", failure.getMessage());
    }

    @Test
    void linkReadsNoObjectOutsideThePlatformsTypes() {
        EmbeddedChannel sender = new EmbeddedChannel(MarshallCodec.buildEncoder());
        EmbeddedChannel receiver = new EmbeddedChannel(MarshallCodec.buildDecoder());
        // The encoder writes a return value holding a java.io.File without error; only the decoder
        // refuses it.
        sender.writeOutbound(new MethodReturnMeta("k", new File("x")));
        assertThrows(DecoderException.class, () -> receiver.writeInbound((ByteBuf) sender.readOutbound()));
    }

    @Test
    void secondWorkerWithTakenNameShutsDown() throws Exception {
        // No name is given, so this worker also asks for w1 while the first one holds it.
        ConfigurableApplicationContext second = startWorker(GatewayTest.FreePorts.freePort());
        // Waits up to about 5 seconds for this context to stop; the original worker must still be
        // running afterwards.
        for (int i = 0; i < 50 && second.isActive(); i++) {
            Thread.sleep(100);
        }
        assertFalse(second.isActive());
        assertTrue(worker.isActive());
    }
}
