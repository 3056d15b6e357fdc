/*
 * Drives a server started with the _NE agreement over a raw socket. A login frame built with
 * NeMsgCodec is answered with success and with its own time echoed. A command pushed through
 * ServerConnHandler then reaches the client, and the client's reply completes the command's
 * callback. Frames are encoded with the same codec the test decodes with, wrapped by
 * NeConstant.encode, and split on the client side by NePackDecoder.
 */
package com.elromex.access.common.xy_ne;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elromex.access.common.AccessProperties;
import com.elromex.access.common.AccessTestApplication;
import com.elromex.access.common.FreePorts;
import com.elromex.access.common.RawClient;
import com.elromex.access.common.server.ServerConnHandler;
import com.elromex.access.common.util.ProtoUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.ContextConfiguration;

@SpringBootTest(classes = AccessTestApplication.class, properties = {
        "spring.main.web-application-type=none", "spring.server.agreement=_NE"})
@ContextConfiguration(initializers = FreePorts.class)
class NeServerTest {

    // The same VIN serves below as the frame key, the command key and the command's vin.
    static final String VIN = "LNE00000000000001";

    @Autowired
    AccessProperties properties;
    @Autowired
    ServerConnHandler serverConnHandler;

    final NeMsgCodec codec = new NeMsgCodec();

    // Builds a message with only id, answerId, key and collTime set, encodes it, and frames the
    // codec's first output for the wire.
    ByteBuf frame(int id, int answerId, long collTime) {
        NeMsg msg = new NeMsg();
        msg.id = id;
        msg.answerId = answerId;
        msg.key = VIN;
        msg.collTime = collTime;
        List<Object> out = new ArrayList<>();
        codec.encode(msg, out);
        return NeConstant.encode((ByteBuf) out.get(0));
    }

    @Test
    void loginIsAnsweredAndCommandReplyMatched() throws Exception {
        try (RawClient client = new RawClient(properties.getServer().getPort(), new NePackDecoder())) {
            client.send(frame(0x01, NeConstant.SEND_COMMAND, 1700000000000L));
            NeMsg login = codec.decode(null, client.read(), NeMsg.class);
            assertEquals(0x01, login.id);
            assertEquals(NeConstant.ANSWER_SUCCESS, login.answerId);
            // The answer's body begins with the login's own collTime, 1700000000000.
            assertEquals(1700000000000L, ProtoUtil.readCollTime(login.dataBuf));

            NeCommand command = new NeCommand();
            command.setCommandKey(VIN);
            command.setVin(VIN);
            CompletableFuture<Object> result = new CompletableFuture<>();
            command.setCallBack(result::complete);
            // The callback completes the future with whatever reply object the server hands to it.
            serverConnHandler.sendCommand(command);

            NeMsg down = codec.decode(null, client.read(), NeMsg.class);
            assertEquals(0x82, down.id);
            assertEquals(NeConstant.SEND_COMMAND, down.answerId);
            // The down frame's body holds a time first and then the byte 0x02; sentAt keeps that
            // time for the reply.
            long sentAt = ProtoUtil.readCollTime(down.dataBuf);
            assertEquals(0x02, down.dataBuf.readByte());

            // The reply reuses id 0x82 and echoes sentAt with a success answer id, and the future
            // must then yield a successful NeReplyMsg within 3 seconds.
            client.send(frame(0x82, NeConstant.ANSWER_SUCCESS, sentAt));
            Object reply = result.get(3, TimeUnit.SECONDS);
            assertTrue(reply instanceof NeReplyMsg);
            assertTrue(((NeReplyMsg) reply).success());
        }
    }
}
