/*
 * Per-terminal 808 connection state, holding a downstream serial counter, the protocol version of
 * the latest upstream message and the RSA keys for each direction. Upstream messages flagged as
 * secret are decrypted in place with the server's private key. Downstream messages take the stored
 * version, are encrypted when a terminal public key is set, and reserve one serial per pack
 * atomically, so concurrent senders never share serials.
 */
package com.elromex.access.common._808;

import com.elromex.access.common.exception.ErrorCode;
import com.elromex.access.common.exception.MsgProcessException;
import com.elromex.access.common.listener.ConnAuthListener;
import com.elromex.access.common.tcp.TcpConnection;
import com.elromex.access.common.tcp.TcpProtoMsg;
import com.elromex.access.common.util.RSAUtil;

import io.netty.channel.Channel;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

/**
 *  description: 808连接信息封装类，与一个外部设备相对应
 */
public class _808Connection extends TcpConnection {

    /**
     * The field updater gives atomic getAndAdd on the volatile int without keeping a separate
     * AtomicInteger per connection.
     */
    private final static AtomicIntegerFieldUpdater<_808Connection> snUpdater =
            AtomicIntegerFieldUpdater.newUpdater(_808Connection.class, "downSn");

    private volatile int downSn;

    private volatile Short version;

    //用于回复给终端的消息
    private volatile PublicKey publicKey;  //终端上传的公钥
    //用于服务器终端解密
    private volatile PrivateKey privateKey; //服务端生成的私钥

    public _808Connection(Channel channel, boolean server, ConnAuthListener authListener) {
        super(channel, server, authListener);
    }

    /**
     * 初始化上行消息
     * @param upMsg
     */
    @Override
    public void initUpMsg(TcpProtoMsg upMsg) {
        // Each upstream message overwrites the version, so later downstream messages follow the
        // most recent one, and a null version means the old protocol.
        this.version = ((_808Msg) upMsg).version;
    }

    /**
     * 填充消息的上行信息
     *
     * @param upMsg
     */
    @Override
    public void fillUpMsg(TcpProtoMsg upMsg) throws Exception {
        _808Msg msg = (_808Msg) upMsg;
        if(!msg.secrecy) return;

        if(privateKey == null){
            // A secret-flagged message that arrives before setPrivateKey has been called fails
            // with DECRYPT_ERROR.
            throw new MsgProcessException(ErrorCode.DECRYPT_ERROR, "未生成私钥，无法解密");
        }

        RSAUtil.decrypt(msg.dataBuf, privateKey);
    }

    /**
     * 填充下行消息
     *
     * @param downMsg
     * @throws Exception
     */
    @Override
    public void fillDownMsg(TcpProtoMsg downMsg) throws Exception {
        _808Msg msg = (_808Msg) downMsg;
        msg.version = version;

        // Encryption happens before the length is measured, so the pack count below is based on
        // the encrypted length.
        msg.secrecy = publicKey != null;
        if(msg.secrecy){
            RSAUtil.encrypt(msg.dataBuf, publicKey);
        }

        int dataLen = downMsg.dataBuf == null ? 0 : downMsg.dataBuf.readableBytes();
        if(dataLen > _808Constant.MAX_PACK_LEN){
            // This assumes packCount starts at 1. For example, with MAX_PACK_LEN = M, a body of
            // exactly 2M adds 1 pack for 2 in total, and 2M+1 adds 2 for 3 in total.
            msg.packCount += (dataLen - 1) / _808Constant.MAX_PACK_LEN; //在发送分包消息时，要增加包总数
            // One serial is reserved per pack, which matches encode's sn++ for each frame, so a
            // later message never reuses those serials.
            msg.sn = snUpdater.getAndAdd(this, msg.packCount);
        }else {
            msg.sn = snUpdater.getAndIncrement(this);
        }
        // The counter keeps growing as an int, and masking keeps each written serial in 0..65535,
        // so 65536 becomes 0.
        msg.sn = msg.sn & 0xFFFF;
    }

    public void setVersion(Short version) {
        this.version = version;
    }

    public void setPublicKey(PublicKey publicKey) {
        this.publicKey = publicKey;
    }

    public void setPrivateKey(PrivateKey privateKey) {
        this.privateKey = privateKey;
    }

    public PrivateKey getPrivateKey() {
        return privateKey;
    }

}
