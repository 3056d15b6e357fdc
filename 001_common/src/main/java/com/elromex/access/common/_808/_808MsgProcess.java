/*
 * Encodes outgoing message bodies into ByteBufs and decodes or answers incoming ones, with one
 * annotated method per message id. @DownMsg methods turn a message object into its body bytes, and
 * @UpMsg methods take the received body, message or connection and return a result object. The
 * 0x0A00 handler stores the peer's RSA public key on the connection. Only the first time, it also
 * creates this side's key pair, and the public half of that pair is the type that do_8A00 encodes.
 */
package com.elromex.access.common._808;

import com.elromex.access.common.annotation.DownMsg;
import com.elromex.access.common.annotation.MsgProcess;
import com.elromex.access.common.annotation.UpMsg;
import com.elromex.access.common.util.RSAUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.security.KeyPair;
import java.security.interfaces.RSAPublicKey;

import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression;
import org.springframework.util.CollectionUtils;

/**
 * 808消息处理类
 */
@ConditionalOnExpression("'_808'.equals('${spring.server.agreement}')||'_ROAD'.equals('${spring.server.agreement}')")
@MsgProcess(methodUnique = false)
public class _808MsgProcess {

    @DownMsg(sendId = 0x8001)
    private ByteBuf do_8001(Msg8001 msg8001) {
        // The body is sn, answered message id and result code (2+2+1 bytes); the capacity is only
        // the starting size.
        ByteBuf dataBuf = Unpooled.buffer(5);
        dataBuf.writeShort(msg8001.getSn());
        dataBuf.writeShort(msg8001.getMsgId());
        dataBuf.writeByte(msg8001.getRc());
        return dataBuf;
    }

    @UpMsg(receiveId = 0x0001, needAuth = false)
    private Msg0001 do_0001(ByteBuf dataBuf) {
        Msg0001 msg0001 = new Msg0001();
        msg0001.setSn(dataBuf.readUnsignedShort());
        msg0001.setMsgId(dataBuf.readUnsignedShort());
        msg0001.setRc(dataBuf.readByte());
        return msg0001;
    }

    @UpMsg(receiveId = 0x0002)
    private Msg8001 do_0002(_808Msg upMsg) {
        return Msg8001.create(upMsg, _808Constant.RC_OK);
    }

    @DownMsg(sendId = 0x8003)
    private ByteBuf do_8003(Msg8003 msg8003) {
        ByteBuf dataBuf = Unpooled.buffer(8);
        dataBuf.writeShort(msg8003.getSn());
        // With a null or empty index list the body is just the 2-byte sn. Otherwise a count byte
        // and one short per missing pack follow, e.g. sn 7 with indexes [2,5] gives 2+1+2*2 = 7
        // bytes.
        if (!CollectionUtils.isEmpty(msg8003.getPackIndex())) {
            dataBuf.writeByte(msg8003.getPackIndex().size());
            for (Integer packIndex : msg8003.getPackIndex())
                dataBuf.writeShort(packIndex);
        }
        return dataBuf;
    }

    @DownMsg(sendId = 0x8800)
    private ByteBuf do_8800(Msg8800 msg8800) {
        ByteBuf dataBuf = Unpooled.buffer(8);
        // Same layout as 0x8003, except the lead field is a 4-byte media id instead of the 2-byte
        // sn.
        dataBuf.writeInt(msg8800.getMediaId());
        if (!CollectionUtils.isEmpty(msg8800.getPackIndex())) {
            dataBuf.writeByte(msg8800.getPackIndex().size());
            for (Integer packIndex : msg8800.getPackIndex())
                dataBuf.writeShort(packIndex);
        }
        return dataBuf;
    }

    @UpMsg(receiveId = 0x0A00, needAuth = false)
    private RSAPublicKey do_0A00(_808Connection connection, ByteBuf byteBuf) throws Exception {
        // The peer key is replaced on every 0x0A00, but a private key that is already set is kept
        // and null is returned instead of a new public key.
        connection.setPublicKey(RSAUtil.getPublicKey(byteBuf));
        //生成RSA私钥匙
        if (connection.getPrivateKey() != null) {
            //私钥已分配时不再改变
            return null;
        }
        KeyPair keyPair = RSAUtil.getKeyPair();
        connection.setPrivateKey(keyPair.getPrivate());
        return (RSAPublicKey) keyPair.getPublic();
    }

    @DownMsg(sendId = 0x8A00)
    private ByteBuf do_8A00(RSAPublicKey publicKey) {
        ByteBuf dataBuf = Unpooled.buffer(4 + 128);
        dataBuf.writeInt(publicKey.getPublicExponent().intValue());
        // For a 1024-bit modulus, toByteArray gives 129 bytes with a leading zero sign byte, so
        // reading 128 bytes from offset 1 takes just the magnitude; this relies on that key
        // length.
        dataBuf.writeBytes(publicKey.getModulus().toByteArray(), 1, 128);
        return dataBuf;
    }

}
