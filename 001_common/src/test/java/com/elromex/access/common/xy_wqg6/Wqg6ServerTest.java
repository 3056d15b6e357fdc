/*
 * Encodes a WQ_G6 report with id 0x02, version 3, a time and a two-byte body, sends it NE-framed
 * to a server running that agreement, and decodes the answer with the same codec. The answer keeps
 * the report's id, key and version. Its body starts with the report's time, followed by a byte 1.
 */
package com.elromex.access.common.xy_wqg6;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.elromex.access.common.AccessProperties;
import com.elromex.access.common.AccessTestApplication;
import com.elromex.access.common.FreePorts;
import com.elromex.access.common.RawClient;
import com.elromex.access.common.util.ProtoUtil;
import com.elromex.access.common.xy_ne.NeConstant;
import com.elromex.access.common.xy_ne.NePackDecoder;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.ContextConfiguration;

@SpringBootTest(classes = AccessTestApplication.class, properties = {
        "spring.main.web-application-type=none", "spring.server.agreement=WQ_G6"})
@ContextConfiguration(initializers = FreePorts.class)
class Wqg6ServerTest {

    @Autowired
    AccessProperties properties;

    @Test
    void reportIsAnsweredWithItsVersionAndTime() throws Exception {
        Wqg6Msg report = new Wqg6Msg();
        report.id = 0x02;
        report.key = "LWQG6000000000001";
        report.version = 3;
        report.collTime = 1700000000000L;
        // Body bytes 9 and 9; the test never reads them back from the answer.
        report.dataBuf = Unpooled.wrappedBuffer(new byte[]{9, 9});
        Wqg6MsgCodec codec = new Wqg6MsgCodec();
        List<Object> out = new ArrayList<>();
        codec.encode(report, out);

        try (RawClient client = new RawClient(properties.getServer().getPort(), new NePackDecoder())) {
            // Wqg6 frames use the NE framing: NeConstant.encode wraps them and NePackDecoder
            // splits the reply.
            client.send(NeConstant.encode((ByteBuf) out.get(0)));
            Wqg6Msg reply = codec.decode(null, client.read(), Wqg6Msg.class);
            assertEquals(0x02, reply.id);
            assertEquals("LWQG6000000000001", reply.msgKey());
            assertEquals(3, reply.version);
            assertEquals(1700000000000L, ProtoUtil.readCollTime(reply.dataBuf));
            // After the echoed time, the next body byte must be 1.
            assertEquals(1, reply.dataBuf.readByte());
        }
    }
}
