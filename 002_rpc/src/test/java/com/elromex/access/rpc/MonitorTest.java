/*
 * Checks the gateway's monitor HTTP server. The page at /monitor/ must mention aspectInfo. One
 * frame with a wrong length field must add exactly one to receiveRightPack and leave waitHandleMsg
 * at 0.
 */
package com.elromex.access.rpc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.elromex.access.common.AccessProperties;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

@GatewayTest
class MonitorTest {

    @Autowired
    AccessProperties properties;

    final HttpClient http = HttpClient.newHttpClient();

    String get(String path) throws Exception {
        return http.send(HttpRequest.newBuilder(URI.create(
                "http://127.0.0.1:" + properties.getServer().getMonitorPort() + path)).build(),
                HttpResponse.BodyHandlers.ofString()).body();
    }

    JSONObject counters() throws Exception {
        return JSONObject.parseObject(get("/monitor/aspectInfo")).getJSONObject("data");
    }

    @Test
    void monitorServesItsPageAndCountsFrames() throws Exception {
        assertTrue(get("/monitor/").contains("aspectInfo"));

        long packs = counters().getLongValue("receiveRightPack");
        try (RawTerminal terminal = new RawTerminal(properties.getServer().getPort(), 13999999999L)) {
            byte[] badLength = RawTerminal.frame(0x0002, 13999999999L, 0, new byte[0]);
            // Sets the length to 5 though the body is empty, and flips the same bits in the byte
            // before the closing flag so the check byte still fits the frame.
            badLength[4] = 5;
            badLength[badLength.length - 2] ^= 5;
            terminal.sendRaw(badLength);
            terminal.socket.setSoTimeout(500);
            // Its result is not asserted; it only waits until the gateway closes the link or 500
            // ms pass, before the counters are read.
            terminal.closedByServer();
        }
        JSONObject after = counters();
        assertEquals(packs + 1, after.getLongValue("receiveRightPack"));
        assertEquals(0, after.getLongValue("waitHandleMsg"));
    }
}
