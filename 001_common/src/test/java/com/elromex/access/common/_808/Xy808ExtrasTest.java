/*
 * Starts the 808 server with newXy, one allowed error and a short onePackReceiveTime, then drives
 * it over a raw socket with frames built by hand. frame() builds a terminal's message and
 * RawClient cuts the gateway's packs, which Reply splits into fields. The tests cover RSA key
 * exchange with encrypted bodies, upstream split messages (joined, acknowledged part by part, or
 * asked for again), long downstream replies sent in parts, a bad part index, and the 2019 header.
 * Error checks read the static LAST_ERROR that the test application's listener sets.
 */
package com.elromex.access.common._808;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elromex.access.common.AccessProperties;
import com.elromex.access.common.AccessTestApplication;
import com.elromex.access.common.FreePorts;
import com.elromex.access.common.RawClient;
import com.elromex.access.common.exception.ErrorCode;
import com.elromex.access.common.util.ProtoUtil;
import com.elromex.access.common.util.RSAUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.security.KeyPair;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.ContextConfiguration;

/**
 * The tests depend on these settings: a single error counts, and the wait for missing parts is
 * kept short so the re-request arrives within the socket timeout.
 */
@SpringBootTest(classes = AccessTestApplication.class, properties = {
        "spring.main.web-application-type=none",
        "spring.server.agreement=_808",
        "spring.server.maxErrorCount=1",
        "spring.xy808.newXy=true",
        "spring.xy808.onePackReceiveTime=1"})
@ContextConfiguration(initializers = FreePorts.class)
class Xy808ExtrasTest {

    // The only sim the login handler accepts. frame writes it in BCD.
    static final long SIM = 13800000001L;

    @Autowired
    AccessProperties properties;

    /** A terminal's frame: head (2019 form when version is given), optional split fields, body. */
    static ByteBuf frame(int id, int flags, Integer version, int sn, int[] split, byte[] body) {
        ByteBuf buf = Unpooled.buffer();
        buf.writeShort(id);
        int prop = body.length | flags | (version != null ? 1 << 14 : 0) | (split != null ? 1 << 13 : 0);
        buf.writeShort(prop);
        if (version != null) {
            buf.writeByte(version);
        }
        // The sim takes 10 BCD bytes in the 2019 header and 6 bytes otherwise.
        ProtoUtil.writeBcdLong(buf, SIM, version != null ? 10 : 6);
        buf.writeShort(sn);
        if (split != null) {
            // split[0] is the total number of parts and split[1] is this part's 1-based index.
            buf.writeShort(split[0]).writeShort(split[1]);
        }
        buf.writeBytes(body);
        // The agreement's framing is added by _808Constant.encode.
        return _808Constant.encode(buf);
    }

    // The same as frame() with a plain header, no flags and no split fields.
    static ByteBuf frame(int id, int sn, byte[] body) {
        return frame(id, 0, null, sn, null, body);
    }

    /** A gateway frame taken apart: fields and body. */
    static class Reply {
        /**
         * A version of -1 means the header has no version byte; packCount and packIndex stay 0
         * when the message is not split.
         */
        int id, prop, version = -1, sn, packCount, packIndex;
        long sim;
        ByteBuf body;

        Reply(ByteBuf buf) {
            id = buf.readUnsignedShort();
            prop = buf.readUnsignedShort();
            // Uses the same bit layout as frame(), so the header length follows the flags.
            boolean newXy = (prop & 1 << 14) != 0;
            if (newXy) {
                version = buf.readUnsignedByte();
            }
            sim = ProtoUtil.readBcdLong(buf, newXy ? 10 : 6);
            sn = buf.readUnsignedShort();
            if ((prop & 1 << 13) != 0) {
                packCount = buf.readUnsignedShort();
                packIndex = buf.readUnsignedShort();
            }
            // The body is the rest of the pack, positioned just after the header.
            body = buf;
        }

        /**
         * Bit 10 marks a body encrypted with RSA.
         */
        boolean secrecy() {
            return (prop & 1 << 10) != 0;
        }
    }

    RawClient client() throws IOException {
        return new RawClient(properties.getServer().getPort(), new _808PackDecoder());
    }

    Reply read(RawClient client) throws Exception {
        return new Reply(client.read());
    }

    @Test
    void rsaKeysAreExchangedAndBodiesEncrypted() throws Exception {
        // The terminal's key pair; its public part is sent to the gateway in the 0x0A00 message.
        KeyPair terminalKeys = RSAUtil.getKeyPair();
        RSAPublicKey terminalPublic = (RSAPublicKey) terminalKeys.getPublic();
        ByteBuf key = Unpooled.buffer();
        // The key body is the 4-byte exponent followed by the last 128 bytes of the modulus.
        // Taking only the last 128 drops the sign byte that toByteArray adds, for a 1024-bit key.
        key.writeInt(terminalPublic.getPublicExponent().intValue());
        byte[] modulus = terminalPublic.getModulus().toByteArray();
        key.writeBytes(modulus, modulus.length - 128, 128);

        try (RawClient client = client()) {
            client.send(frame(0x0A00, 0, ProtoUtil.readBytes(key, key.readableBytes())));
            Reply answer = read(client);
            assertEquals(0x8A00, answer.id);
            assertTrue(answer.secrecy());
            // The buffer is decrypted in place and then read as the server's public key.
            RSAUtil.decrypt(answer.body, terminalKeys.getPrivate());
            PublicKey serverKey = RSAUtil.getPublicKey(answer.body);

            ByteBuf secret = Unpooled.buffer().writeBytes("hello".getBytes());
            RSAUtil.encrypt(secret, serverKey);
            // Flag 1 << 10 marks a body encrypted with the server's key; the echo comes back
            // encrypted with the terminal's key.
            client.send(frame(0x0F01, 1 << 10, null, 1, null, ProtoUtil.readBytes(secret, secret.readableBytes())));
            Reply echo = read(client);
            assertEquals(0x8F01, echo.id);
            assertTrue(echo.secrecy());
            RSAUtil.decrypt(echo.body, terminalKeys.getPrivate());
            assertEquals("hello", ProtoUtil.readString(echo.body, echo.body.readableBytes()));

            // The reply asks for 900 bytes. Once encrypted it exceeds 1023 bytes, the most a
            // 10-bit length can hold, so it arrives as two parts.
            client.send(frame(0x0F02, 2, Unpooled.buffer().writeShort(900).array()));
            Reply first = read(client);
            Reply second = read(client);
            assertEquals(2, first.packCount);
            // Each part's low 10 property bits equal the length of that part's own body.
            assertEquals(first.prop & 0x3FF, first.body.readableBytes());
            assertEquals(second.prop & 0x3FF, second.body.readableBytes());
            ByteBuf whole = Unpooled.buffer().writeBytes(first.body).writeBytes(second.body);
            assertTrue(whole.readableBytes() > 1023);
            RSAUtil.decrypt(whole, terminalKeys.getPrivate());
            assertEquals(900, whole.readableBytes());
            assertEquals((byte) 899, whole.getByte(899));
        }
    }

    @Test
    void encryptedBodyBeforeAnyKeyIsRefused() throws Exception {
        try (RawClient client = client()) {
            // 128 bytes flagged as encrypted are sent before any key exchange. No answer should
            // arrive within the shorter 1000 ms timeout.
            client.send(frame(0x0F01, 1 << 10, null, 0, null, new byte[128]));
            client.socket.setSoTimeout(1000);
            assertThrows(SocketTimeoutException.class, client::read);
            // LAST_ERROR is static, so it holds the latest error reported in this JVM.
            assertEquals(ErrorCode.DECRYPT_ERROR, AccessTestApplication.LAST_ERROR.get());
        }
    }

    @Test
    void splitMessageIsJoinedAndEachEarlierPartAcknowledged() throws Exception {
        try (RawClient client = client()) {
            // Part 1 of 3 (serial 10) is acknowledged with 0x8001, whose body starts with that
            // serial.
            client.send(frame(0x0F01, 0, null, 10, new int[]{3, 1}, "ab".getBytes()));
            Reply ack = read(client);
            assertEquals(0x8001, ack.id);
            assertEquals(10, ack.body.readUnsignedShort());
            client.send(frame(0x0F01, 0, null, 11, new int[]{3, 2}, "cd".getBytes()));
            assertEquals(11, read(client).body.readUnsignedShort());
            // The last part completes the message, so the joined body "abcdef" is echoed as one
            // 0x8F01.
            client.send(frame(0x0F01, 0, null, 12, new int[]{3, 3}, "ef".getBytes()));
            Reply whole = read(client);
            assertEquals(0x8F01, whole.id);
            assertEquals("abcdef", ProtoUtil.readString(whole.body, whole.body.readableBytes()));
        }
    }

    @Test
    void missingPartsAreAskedForAgain() throws Exception {
        try (RawClient client = client()) {
            // Parts 1 and 3 are sent with serials 20 and 22; part 2 never arrives.
            client.send(frame(0x0F01, 0, null, 20, new int[]{3, 1}, "ab".getBytes()));
            client.send(frame(0x0F01, 0, null, 22, new int[]{3, 3}, "ef".getBytes()));
            // Two replies are skipped before the request for the missing part.
            read(client);
            read(client);
            Reply again = read(client);
            // The 0x8003 body holds the first part's serial (20), a count of 1, and the missing
            // index 2.
            assertEquals(0x8003, again.id);
            assertEquals(20, again.body.readUnsignedShort());
            assertEquals(1, again.body.readUnsignedByte());
            assertEquals(2, again.body.readUnsignedShort());

            // A media message (0x0801) of two parts whose body starts with media id 9 and a 1.
            // Only part 1 is sent, so the gateway asks again with 0x8800: id 9, count 1, missing
            // index 2.
            client.send(frame(0x0801, 0, null, 30, new int[]{2, 1}, new byte[]{0, 0, 0, 9, 1}));
            read(client);
            Reply media = read(client);
            assertEquals(0x8800, media.id);
            assertEquals(9, media.body.readInt());
            assertEquals(1, media.body.readUnsignedByte());
            assertEquals(2, media.body.readUnsignedShort());
        }
    }

    @Test
    void longDownMessageGoesOutInParts() throws Exception {
        try (RawClient client = client()) {
            // A one-byte echo shows the gateway's current serial before the long reply.
            client.send(frame(0x0F01, 0, new byte[]{1}));
            int before = read(client).sn;
            // 2000 bytes do not fit a 10-bit length, so the reply leaves in two parts with
            // consecutive serials.
            client.send(frame(0x0F02, 1, Unpooled.buffer().writeShort(2000).array()));
            Reply first = read(client);
            Reply second = read(client);
            assertEquals(2, first.packCount);
            assertEquals(1, first.packIndex);
            assertEquals(2, second.packIndex);
            assertEquals(before + 1, first.sn);
            assertEquals(before + 2, second.sn);
            // wrappedBuffer joins the two bodies without copying them.
            ByteBuf whole = Unpooled.wrappedBuffer(first.body, second.body);
            assertEquals(2000, whole.readableBytes());
            assertEquals((byte) 1999, whole.getByte(1999));
        }
    }

    @Test
    void badPartIndexIsRejected() throws Exception {
        try (RawClient client = client()) {
            // Index 5 of 3 parts gets no reply. read fails with IOException, either RawClient's
            // "closed" or a timeout after 2000 ms.
            client.send(frame(0x0F01, 0, null, 40, new int[]{3, 5}, "ab".getBytes()));
            client.socket.setSoTimeout(2000);
            assertThrows(IOException.class, client::read);
        }
    }

    @Test
    void header2019IsAnsweredInTheSameForm() throws Exception {
        try (RawClient client = client()) {
            // Version 1 selects the 2019 header; the echo must carry the same version and the same
            // 10-byte sim.
            client.send(frame(0x0F01, 0, 1, 50, null, "v".getBytes()));
            Reply echo = read(client);
            assertEquals(0x8F01, echo.id);
            assertEquals(1, echo.version);
            assertEquals(SIM, echo.sim);
            // Reads exactly the one echoed byte.
            assertArrayEquals("v".getBytes(), ProtoUtil.readBytes(echo.body, 1));
        }
    }
}
