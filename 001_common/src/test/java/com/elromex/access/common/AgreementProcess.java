/*
 * Holds the test caller's message handlers, one nested set for each agreement. Each set is
 * switched on only when spring.server.agreement names its agreement, so a test context gets just
 * one set. @UpMsg methods receive a message id and return the reply. @DownMsg methods turn a
 * returned object into the body of an outgoing id; for example, do_0F01 returns an Echo, which
 * do_8F01 sends as 0x8F01. The M1, IA1 and IC1 constants are shared with Xy809ServerTest so both
 * ends of the 809 link encrypt alike.
 */
package com.elromex.access.common;

import com.elromex.access.common._808.Msg8001;
import com.elromex.access.common._808._808Constant;
import com.elromex.access.common._808._808Msg;
import com.elromex.access.common.annotation.DownMsg;
import com.elromex.access.common.annotation.MsgProcess;
import com.elromex.access.common.annotation.UpMsg;
import com.elromex.access.common.tcp.TcpConnection;
import com.elromex.access.common.util.ProtoUtil;
import com.elromex.access.common.xy_809.Xy809Connection;
import com.elromex.access.common.xy_809.Xy809Msg;
import com.elromex.access.common.xy_ne.NeCommand;
import com.elromex.access.common.xy_ne.NeConstant;
import com.elromex.access.common.xy_ne.NeMsg;
import com.elromex.access.common.xy_ne.NeReplyMsg;
import com.elromex.access.common.xy_wqg6.Wqg6Msg;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import org.springframework.context.annotation.Configuration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression;

/**
 * The caller's handlers, one set for each agreement (nested classes, registered with this configuration).
 */
@Configuration
public class AgreementProcess {

    /** A body sent back as it came, as 0x8F01. */
    public static class Echo {
        /**
         * The array is stored as given and becomes the 0x8F01 body unchanged.
         */
        public final byte[] bytes;

        public Echo(byte[] bytes) {
            this.bytes = bytes;
        }
    }

    /**
     * The 808 handlers serve both the _808 and the _ROAD agreement.
     */
    @ConditionalOnExpression("'_808'.equals('${spring.server.agreement}')||'_ROAD'.equals('${spring.server.agreement}')")
    @MsgProcess
    public static class Xy808Process {
        /** Login of a client: the sim 13800000001 is let in, any other refused. */
        @UpMsg(receiveId = 0x0102, needAuth = false)
        private Msg8001 do_0102(TcpConnection connection, _808Msg upMsg) {
            // The key is compared with a boxed Long, so it matches only when msgKey() yields a
            // Long of exactly this value.
            if (!Long.valueOf(13800000001L).equals(upMsg.msgKey())) {
                // Auth state is set to failed before the RC_FAIL answer is returned.
                connection.authFail();
                return Msg8001.create(upMsg, _808Constant.RC_FAIL);
            }
            // The auth key is the sim as text, "13800000001"; ClientModeTest looks up the
            // connection under this key.
            connection.authSuccess(String.valueOf(upMsg.msgKey()), upMsg.msgKey());
            return Msg8001.create(upMsg, _808Constant.RC_OK);
        }

        @UpMsg(receiveId = 0x0F01, needAuth = false)
        private Echo do_0F01(ByteBuf body) {
            // Reads every remaining byte, so the body buffer is fully consumed.
            return new Echo(ProtoUtil.readBytes(body, body.readableBytes()));
        }

        /** Answers with as many bytes as the body asks for. */
        @UpMsg(receiveId = 0x0F02, needAuth = false)
        private Echo do_0F02(ByteBuf body) {
            // The length is an unsigned short (0 to 65535). Byte i holds i modulo 256, so index
            // 899 holds (byte) 899, which the tests check.
            byte[] bytes = new byte[body.readUnsignedShort()];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) i;
            }
            return new Echo(bytes);
        }

        @UpMsg(receiveId = 0x0801, needAuth = false)
        private Echo do_0801(_808Msg upMsg) {
            // The data buffer goes through the same echo, so its Echo also leaves as 0x8F01.
            return do_0F01(upMsg.dataBuf);
        }

        /**
         * Every Echo returned by a handler in this set goes out as a 0x8F01 message with its bytes
         * as the body.
         */
        @DownMsg(sendId = 0x8F01)
        private ByteBuf do_8F01(Echo echo) {
            return Unpooled.buffer().writeBytes(echo.bytes);
        }
    }

    @ConditionalOnExpression("'_NE'.equals('${spring.server.agreement}')")
    @MsgProcess
    public static class NeProcess {
        @UpMsg(receiveId = 0x01, needAuth = false)
        private NeMsg do_login(TcpConnection connection, NeMsg upMsg) {
            // The message key serves as both the auth id and the auth value.
            connection.authSuccess(upMsg.msgKey(), upMsg.msgKey());
            return upMsg.oldTimeMsg(NeConstant.ANSWER_SUCCESS);
        }

        /**
         * The command goes out as 0x82 with 0x82 named as its reply id; do_82_reply below handles
         * the incoming 0x82.
         */
        @DownMsg(sendId = 0x82, replyId = 0x82)
        private ByteBuf do_82(NeCommand command) {
            return Unpooled.wrappedBuffer(new byte[]{0x02});
        }

        @UpMsg(receiveId = 0x82)
        private NeReplyMsg do_82_reply(NeMsg upMsg) {
            return new NeReplyMsg();
        }
    }

    @ConditionalOnExpression("'WQ_G6'.equals('${spring.server.agreement}')")
    @MsgProcess
    public static class Wqg6Process {
        @UpMsg(receiveId = 0x02, needAuth = false)
        private Wqg6Msg do_02(Wqg6Msg upMsg) {
            return upMsg.replyMsg(Unpooled.wrappedBuffer(new byte[]{0x01}));
        }
    }

    @ConditionalOnExpression("'_809'.equals('${spring.server.agreement}')")
    @MsgProcess
    public static class Xy809Process {
        /** Login; a first body byte of 1 asks for encrypted traffic from here on. */
        @UpMsg(receiveId = 0x1001, needAuth = false)
        private Xy809Msg do_1001(Xy809Connection connection, Xy809Msg upMsg) {
            // Reads the first body byte. The encryption parameters are set before the reply is
            // returned, so the 0x1002 answer itself already goes out encrypted.
            if (upMsg.dataBuf.readByte() == 1) {
                connection.setEncryptParam(M1, IA1, IC1);
            }
            connection.authSuccess(String.valueOf(upMsg.key), upMsg.key);
            // The login answer 0x1002 carries a single result byte of 0.
            return reply(upMsg, 0x1002, new byte[]{0});
        }

        @UpMsg(receiveId = 0x1005)
        private Xy809Msg do_1005(Xy809Msg upMsg) {
            // 0x1006 sends back every byte of the 0x1005 body.
            return reply(upMsg, 0x1006, ProtoUtil.readBytes(upMsg.dataBuf, upMsg.dataBuf.readableBytes()));
        }

        /**
         * The reply keeps the request's key and wraps the given array as its body without copying
         * it.
         */
        private static Xy809Msg reply(Xy809Msg upMsg, int id, byte[] body) {
            Xy809Msg reply = new Xy809Msg();
            reply.id = id;
            reply.key = upMsg.key;
            reply.dataBuf = Unpooled.wrappedBuffer(body);
            return reply;
        }
    }

    /**
     * These same three values are given to the platform connection in Xy809ServerTest.
     */
    public static final long M1 = 10000000L;
    public static final long IA1 = 20000000L;
    public static final long IC1 = 30000000L;
}
