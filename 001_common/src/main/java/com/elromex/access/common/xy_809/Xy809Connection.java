/*
 * Keeps per-connection 809 state: the version seen on an inbound message is copied onto each
 * outbound one, and outbound messages get a sequence number from an atomic counter. Once
 * setEncryptParam supplies the three cipher parameters, outbound bodies are XOR-encrypted under a
 * fresh random key and encrypted inbound bodies are decrypted; before that, encrypted inbound
 * messages are rejected.
 */
package com.elromex.access.common.xy_809;

import com.elromex.access.common.exception.ErrorCode;
import com.elromex.access.common.exception.MsgProcessException;
import com.elromex.access.common.listener.ConnAuthListener;
import com.elromex.access.common.tcp.TcpConnection;
import com.elromex.access.common.tcp.TcpProtoMsg;

import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;

import java.util.Random;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

/**
 * 809 协议连接
 */
public class Xy809Connection extends TcpConnection {

    /**
     * Atomic increments through this updater give concurrent senders distinct numbers; the updater
     * requires downSn to stay a volatile int.
     */
    private static final AtomicIntegerFieldUpdater<Xy809Connection> snUpdater = AtomicIntegerFieldUpdater.newUpdater(Xy809Connection.class, "downSn");
    private volatile int downSn;
    private final Random random = new Random();

    private volatile byte[] version = {1, 0, 0};

    private volatile Long m1;
    private volatile Long ia1;
    private volatile Long ic1;

    public Xy809Connection(Channel channel, boolean server, ConnAuthListener authListener) {
        super(channel, server, authListener);
    }

    @Override
    public void initUpMsg(TcpProtoMsg upMsg) {
        this.version = ((Xy809Msg)upMsg).version;
    }

    public void setEncryptParam(long m1, long ia1, long ic1){
        this.m1 = m1;
        this.ia1 = ia1;
        this.ic1 = ic1;
    }

    @Override
    public void fillUpMsg(TcpProtoMsg upMsg) throws MsgProcessException {
        //解密
        Xy809Msg msg = ((Xy809Msg)upMsg);
        if(!msg.encrypt) return;

        if(m1 == null){
            throw new MsgProcessException(ErrorCode.DECRYPT_ERROR, "未设置 m1, ia1, ic1，无法解密");
        }

        encrypt(msg.decryptKey, msg.dataBuf);
    }

    @Override
    public void fillDownMsg(TcpProtoMsg downMsg) {
       Xy809Msg msg = ((Xy809Msg)downMsg);
       msg.sn = snUpdater.getAndIncrement(this);
       msg.version = version;
       msg.encrypt = m1 != null;
       if(msg.encrypt) {
           // The key is an unsigned 32-bit value from 0 to 4294967295, redrawn until it is
           // nonzero.
           while (msg.decryptKey == null || msg.decryptKey == 0) {
               msg.decryptKey = random.nextInt() & 0xFFFFFFFFL;
           }
            //加密
           encrypt(msg.decryptKey, msg.dataBuf);
       }
    }

    /**
     * 加解密方法
     * @param key  加密key
     * @param in 要加密的数据
     */
    private void encrypt(long key, ByteBuf in){
        // XOR with the same keystream both encrypts and decrypts, so one method serves both
        // directions; bytes from readerIndex to writerIndex are changed in place and neither index
        // moves.
        if(in == null || !in.isReadable()) return;
        byte tmp;
        if(key == 0) key = 1;
        int end = in.writerIndex();
        for(int i=in.readerIndex(); i<end; i++){
            // Each step is a linear congruential update truncated to 32 bits, and bits 20 to 27 of
            // the new state form the XOR byte.
            key = ia1 * (key % m1) + ic1;
            key = key & 0xFFFFFFFFL;
            tmp = (byte)((key >> 20) & 0xff);
            in.setByte(i, in.getByte(i) ^ tmp);
        }
    }
}
