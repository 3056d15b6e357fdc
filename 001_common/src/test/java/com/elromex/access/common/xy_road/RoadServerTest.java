/*
 * Sends one hand-built frame to a server running the _ROAD agreement and checks the answer. The
 * reply id is the request id with bit 0x8000 set (0x0F01 gives 0x8F01), the device id comes back
 * without its zero padding, and the body text is returned.
 */
package com.elromex.access.common.xy_road;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.elromex.access.common.AccessProperties;
import com.elromex.access.common.AccessTestApplication;
import com.elromex.access.common.FreePorts;
import com.elromex.access.common.RawClient;
import com.elromex.access.common._808._808Constant;
import com.elromex.access.common._808._808MsgCodec;
import com.elromex.access.common._808._808PackDecoder;
import com.elromex.access.common.util.ProtoUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.ContextConfiguration;

@SpringBootTest(classes = AccessTestApplication.class, properties = {
        "spring.main.web-application-type=none", "spring.server.agreement=_ROAD"})
@ContextConfiguration(initializers = FreePorts.class)
class RoadServerTest {

    @Autowired
    AccessProperties properties;

    @Test
    void shortDeviceIdIsAnsweredPadded() throws Exception {
        // The bytes, in order, are id 0x0F01, a short 2 equal to the length of the body, 'AB123'
        // padded with two zero bytes to seven bytes, a short 7, and then the body 'ok'.
        ByteBuf buf = Unpooled.buffer();
        buf.writeShort(0x0F01).writeShort(2);
        buf.writeBytes("AB123".getBytes()).writeZero(2);
        buf.writeShort(7).writeBytes("ok".getBytes());

        try (RawClient client = new RawClient(properties.getServer().getPort(), new _808PackDecoder())) {
            client.send(_808Constant.encode(buf));
            _808MsgCodec codec = new _808MsgCodec();
            // The decoder gets the same properties the server runs with before it reads the reply.
            codec.initProperties(properties);
            RoadMsg reply = (RoadMsg) codec.decode(null, client.read(), RoadMsg.class);
            assertEquals(0x8F01, reply.id);
            assertEquals("AB123", reply.msgKey());
            assertEquals("ok", ProtoUtil.readString(reply.dataBuf, 2));
        }
    }
}
