/*
 * Runs the 809 server and plays the platform against it over a raw socket. A second
 * Xy809Connection on an embedded channel keeps the platform's state: fillDownMsg prepares each
 * outgoing message and fillUpMsg each reply, and both handle encryption. Xy809MsgCodec turns
 * messages into bodies and back, and Xy809Decoder cuts the incoming frames. connect() primes the
 * platform connection with VERSION through initUpMsg before the socket opens.
 */
package com.elromex.access.common.xy_809;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elromex.access.common.AccessProperties;
import com.elromex.access.common.AccessTestApplication;
import com.elromex.access.common.AgreementProcess;
import com.elromex.access.common.FreePorts;
import com.elromex.access.common.RawClient;
import com.elromex.access.common.listener.ConnAuthListener;
import com.elromex.access.common.tcp.TcpConnection;
import com.elromex.access.common.util.ProtoUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.ContextConfiguration;

@SpringBootTest(classes = AccessTestApplication.class, properties = {
        "spring.main.web-application-type=none", "spring.server.agreement=_809"})
@ContextConfiguration(initializers = FreePorts.class)
class Xy809ServerTest {

    // The version that replies are expected to carry.
    static final byte[] VERSION = {1, 0, 0};

    @Autowired
    AccessProperties properties;

    // JUnit makes a new instance for each test, so every test gets a new codec and platform
    // connection.
    final Xy809MsgCodec codec = new Xy809MsgCodec();

    /** The platform's side of the link: the same connection class, for its serials and encryption. */
    final Xy809Connection platform = new Xy809Connection(RawClient.deviceChannel(), false, new ConnAuthListener() {
        public void authSuccess(String authInfo, TcpConnection connection) { }
        public void authFail(TcpConnection connection) { }
    });

    ByteBuf frame(int id, byte... body) {
        Xy809Msg msg = new Xy809Msg();
        msg.id = id;
        // Key 77 must come back unchanged in the server's replies.
        msg.key = 77;
        msg.dataBuf = Unpooled.buffer().writeBytes(body);
        // Applies the platform connection's state before encoding, so after setEncryptParam the
        // frames go out encrypted.
        platform.fillDownMsg(msg);
        List<Object> out = new ArrayList<>();
        codec.encode(msg, out);
        // The codec emits one buffer, which Xy809Constant.encode frames for the socket.
        return Xy809Constant.encode((ByteBuf) out.get(0));
    }

    Xy809Msg read(RawClient client) throws Exception {
        Xy809Msg msg = codec.decode(null, client.read(), Xy809Msg.class);
        // Runs the reply through the platform connection, so an encrypted body is read as plain
        // bytes.
        platform.fillUpMsg(msg);
        return msg;
    }

    RawClient connect() throws Exception {
        Xy809Msg first = new Xy809Msg();
        first.version = VERSION;
        platform.initUpMsg(first);
        return new RawClient(properties.getServer().getPort(), new Xy809Decoder());
    }

    @Test
    void plainLoginIsAnswered() throws Exception {
        try (RawClient client = connect()) {
            client.send(frame(0x1001, (byte) 0));
            Xy809Msg reply = read(client);
            assertEquals(0x1002, reply.id);
            assertEquals(77, reply.key);
            // A login byte of 0 leaves the link plain, and the result byte is 0.
            assertFalse(reply.encrypt);
            assertEquals(0, reply.dataBuf.readByte());
        }
    }

    @Test
    void platformLoginGoesOutBeforeAnyUpMessage() throws Exception {
        // Skips connect(), so initUpMsg is never called; the reply must still carry VERSION.
        try (RawClient client = new RawClient(properties.getServer().getPort(), new Xy809Decoder())) {
            client.send(frame(0x1001, (byte) 0));
            assertArrayEquals(VERSION, read(client).version);
        }
    }

    @Test
    void encryptedTrafficIsDecryptedAndAnsweredEncrypted() throws Exception {
        try (RawClient client = connect()) {
            // Body byte 1 turns encryption on at the server; the platform sets the same parameters
            // from AgreementProcess before reading the encrypted answer.
            client.send(frame(0x1001, (byte) 1));
            platform.setEncryptParam(AgreementProcess.M1, AgreementProcess.IA1, AgreementProcess.IC1);
            assertTrue(read(client).encrypt);

            client.send(frame(0x1005, "secret".getBytes()));
            Xy809Msg echo = read(client);
            assertEquals(0x1006, echo.id);
            assertTrue(echo.encrypt);
            // The echoed text is readable here because fillUpMsg decrypted it in read().
            assertEquals("secret", ProtoUtil.readString(echo.dataBuf, echo.dataBuf.readableBytes()));
        }
    }
}
