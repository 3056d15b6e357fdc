/*
 * Defines the message bodies, three client beans, and the client-side handlers. TestClient takes
 * its address from the server's own port, builds the login and heartbeat from sim(), and counts
 * created, authed and closed connections through its listener callbacks. ClientProcess maps each
 * body class to an outgoing id and handles the server's 0x8001 and 0x8F01. Its 0x8001 handler
 * decides whether a login succeeded. SilentClient connects to a ServerSocket opened when its class
 * is initialised, and nothing on that socket ever answers.
 */
package com.elromex.access.common.caller;

import com.elromex.access.common.AccessProperties;
import com.elromex.access.common._808.Msg0001;
import com.elromex.access.common.annotation.DownMsg;
import com.elromex.access.common.annotation.MsgProcess;
import com.elromex.access.common.annotation.UpMsg;
import com.elromex.access.common.client.Client;
import com.elromex.access.common.codec.Agreement;
import com.elromex.access.common.listener.ClientConnListener;
import com.elromex.access.common.tcp.TcpConnection;
import com.elromex.access.common.util.ProtoUtil;
import com.elromex.access.common.util.XyMsg;
import com.elromex.access.common.xy_808.Xy808Command;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The caller's side of client mode: two clients of the 808 server, one of a silent server, and their handlers.
 */
public class TestClients {

    /** Login body. */
    public static class Login {
    }

    /** Heartbeat body. */
    public static class Heartbeat {
    }

    /** A note sent with sendMsg; the server sends it back as 0x8F01. */
    public static class Note {
        /**
         * do_0F01 encodes the text with the platform's default charset.
         */
        public final String text;

        public Note(String text) {
            this.text = text;
        }
    }

    /** A heartbeat that waits for its 0x8001 answer. */
    public static class Beat extends Xy808Command {
    }

    /**
     * The counters are atomic because the test thread reads them while connection callbacks update
     * them.
     */
    public abstract static class TestClient implements Client.Keep, ClientConnListener {
        @Autowired
        private AccessProperties properties;

        final AtomicInteger created = new AtomicInteger();
        final AtomicInteger authed = new AtomicInteger();
        final AtomicInteger closed = new AtomicInteger();

        /**
         * The sim decides the login's fate: 13800000001 is accepted and any other sim is refused.
         */
        abstract long sim();

        public int created() {
            return created.get();
        }

        public int authed() {
            return authed.get();
        }

        public int closed() {
            return closed.get();
        }

        @Override
        public Agreement agreement() {
            return Agreement._808;
        }

        @Override
        public String connIp() {
            return "127.0.0.1";
        }

        @Override
        public Integer connPort() {
            // The port that FreePorts gave the server in the same context.
            return properties.getServer().getPort();
        }

        @Override
        public XyMsg authInfo() {
            // A Login body goes out as 0x0102 through ClientProcess.do_0102.
            return XyMsg.create(sim(), new Login());
        }

        @Override
        public int idleTimeout() {
            // The heartbeat test waits only about 5 s for an answer, so this value is small.
            return 1;
        }

        @Override
        public XyMsg heartbeat() {
            // A Heartbeat body goes out as 0x0002 through do_0002.
            return XyMsg.create(sim(), new Heartbeat());
        }

        @Override
        public void beCreated(TcpConnection connection) {
            created.incrementAndGet();
        }

        @Override
        public void beAuthed(TcpConnection connection) {
            authed.incrementAndGet();
        }

        @Override
        public void beClosed(TcpConnection connection) {
            closed.incrementAndGet();
        }
    }

    @Component
    public static class LoginClient extends TestClient {
        @Override
        long sim() {
            return 13800000001L;
        }
    }

    @Component
    public static class RefusedClient extends TestClient {
        @Override
        long sim() {
            return 13800000002L;
        }
    }

    /** A client of a server that takes the connection and never answers the login. */
    @Component
    public static class SilentClient implements Client {
        /**
         * Static so that ClientModeTest can accept the silent client's connection on this socket.
         */
        public static final ServerSocket SERVER;

        static {
            try {
                // Port 0 with a backlog of 50 on loopback; the socket is bound before connPort()
                // can be asked for its port.
                SERVER = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            } catch (IOException e) {
                // A static initialiser cannot throw a checked exception, so the error is wrapped.
                throw new UncheckedIOException(e);
            }
        }

        @Override
        public Agreement agreement() {
            return Agreement._808;
        }

        @Override
        public String connIp() {
            return "127.0.0.1";
        }

        @Override
        public Integer connPort() {
            return SERVER.getLocalPort();
        }

        @Override
        public XyMsg authInfo() {
            // No handler answers this login, because the connection reaches the silent socket.
            return XyMsg.create(13800000003L, new Login());
        }
    }

    /**
     * server = false registers these handlers for the client side of the connection.
     */
    @MsgProcess(server = false)
    public static class ClientProcess {
        public static final BlockingQueue<String> NOTES = new LinkedBlockingQueue<>();
        public static final AtomicInteger HEARTBEAT_ANSWERS = new AtomicInteger();

        @DownMsg(sendId = 0x0102)
        private ByteBuf do_0102(Login login) {
            // The login body is the bytes of "client"; the server's login handler judges by the
            // message key instead.
            return Unpooled.buffer().writeBytes("client".getBytes());
        }

        @DownMsg(sendId = 0x0002)
        private ByteBuf do_0002(Heartbeat heartbeat) {
            return Unpooled.buffer();
        }

        /**
         * Uses the same send id as do_0002, but the Beat names 0x8001 as its reply, which ties the
         * answer to the waiting command.
         */
        @DownMsg(sendId = 0x0002, replyId = 0x8001)
        private ByteBuf do_beat(Beat beat) {
            return Unpooled.buffer();
        }

        @DownMsg(sendId = 0x0F01)
        private ByteBuf do_0F01(Note note) {
            return Unpooled.buffer().writeBytes(note.text.getBytes());
        }

        /** The server's general answer: the login's result, else the reply of what it answers. */
        @UpMsg(receiveId = 0x8001)
        private Msg0001 do_8001(TcpConnection connection, ByteBuf body) {
            Msg0001 answer = new Msg0001();
            // The body is read in order: answered serial, answered id, then result byte.
            answer.setSn(body.readUnsignedShort());
            answer.setMsgId(body.readUnsignedShort());
            answer.setRc(body.readByte());
            // A login answer only sets the auth state; returning null passes nothing on.
            if (answer.getMsgId() == 0x0102) {
                if (answer.success()) {
                    // On the client side the connection is authed under the key "server".
                    connection.authSuccess("server", "server");
                } else {
                    connection.authFail();
                }
                return null;
            }
            if (answer.getMsgId() == 0x0002) {
                HEARTBEAT_ANSWERS.incrementAndGet();
            }
            // For a Beat, this returned answer reaches the command's callback, as ClientModeTest
            // checks.
            return answer;
        }

        @UpMsg(receiveId = 0x8F01)
        private Msg0001 do_8F01(ByteBuf body) {
            // The whole body is read as text and queued for the test thread.
            NOTES.add(ProtoUtil.readString(body, body.readableBytes()));
            return null;
        }
    }
}
