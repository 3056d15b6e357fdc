/*
 * Gathers the numbered sub-packs of one split message into per-index slots and joins them into one
 * buffer once all have arrived. It also runs itself on the channel's event loop as a timed check.
 * While slots are missing and retries remain, the check sends a resend request naming the missing
 * indexes (Msg8800 for id 0x0801, Msg8003 otherwise) and schedules the next check. If retries run
 * out, the send fails, the channel is closed or no request can be built, it clears the channel
 * attribute named id_sn instead. The checks continue only while that attribute is set, and
 * addSplitPack cancels the pending check when the last slot fills.
 */
package com.elromex.access.common._808;

import com.elromex.access.common.AccessProperties;
import com.elromex.access.common.util.XyMsg;
import com.google.common.collect.Lists;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.util.Attribute;
import io.netty.util.AttributeKey;
import io.netty.util.concurrent.ScheduledFuture;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 808消息分包拼接
 */
public class _808PackSplicer implements Runnable {
    private static final Logger log = LoggerFactory.getLogger(_808PackSplicer.class);

    //用于检查分包的检查次数
    private static final AtomicIntegerFieldUpdater<_808PackSplicer> retryCountUpdater =
            AtomicIntegerFieldUpdater.newUpdater(_808PackSplicer.class, "retryCount");
    /**
     * Resend rounds still allowed; run compares the value before decrementing it, so a start of 2
     * allows two requests and the third check gives up.
     */
    private volatile int retryCount;

    //分包数计数
    private static final AtomicIntegerFieldUpdater<_808PackSplicer> packCountUpdater =
            AtomicIntegerFieldUpdater.newUpdater(_808PackSplicer.class, "packCount");
    /**
     * Slots still empty; when addSplitPack brings this to zero, the message is complete.
     */
    private volatile int packCount;

    //分包数据缓存
    private final byte[][] bytes;
    // 分包请求消息
    private final _808Msg protoMsg;
    private final Channel channel;
    private final int onePackReceiveTime;
    /**
     * The latest scheduled check, replaced whenever run reschedules, so that completion cancels
     * the one still pending.
     */
    private volatile ScheduledFuture<?> future;


    public _808PackSplicer(_808Msg protoMsg, Channel channel, AccessProperties.Xy808 properties) {
        bytes = new byte[protoMsg.packCount][];
        this.protoMsg = protoMsg;
        this.channel = channel;
        onePackReceiveTime = properties.getOnePackReceiveTime();
        retryCountUpdater.set(this, properties.getRetryCount());
        packCountUpdater.set(this, protoMsg.packCount);
        // The first check waits one receive time for each pack after the first, e.g. 4 packs at 5
        // seconds gives 15 seconds; the product is computed as an int before widening.
        long delayTime = onePackReceiveTime * (protoMsg.packCount - 1);
        log.debug("[{}]秒后检查分包[{}:{}:{}]是否全部收到",
                delayTime, protoMsg.msgKey(), protoMsg.getId(), protoMsg.packCount);
        future = channel.eventLoop().schedule(this, delayTime, TimeUnit.SECONDS);
    }

    public ByteBuf addSplitPack(int packIndex, ByteBuf pack) {
        log.debug("接收到分包数据：msgKey=[{}],msgId=[{}],packCount=[{}],packIndex=[{}]",
                protoMsg.msgKey(), protoMsg.getId(), protoMsg.packCount, packIndex);
        // packIndex is 1-based. A pack whose slot is already filled is ignored and null is
        // returned, so duplicates neither overwrite data nor lower the count.
        int byteIndex = packIndex - 1;
        if (bytes[byteIndex] == null) {
            bytes[byteIndex] = new byte[pack.readableBytes()];
            pack.readBytes(bytes[byteIndex]);
            if (packCountUpdater.decrementAndGet(this) == 0) {
                this.future.cancel(true);
                log.debug("分包[{}:{}:{}]已全部收到，取消检查任务",
                        protoMsg.msgKey(), protoMsg.getId(), protoMsg.packCount);
                // The slot arrays are wrapped in index order without copying, which gives the
                // whole body.
                return Unpooled.wrappedBuffer(bytes.length, bytes);
            }
        }
        return null;
    }

    @Override
    public void run() {
        // AttributeKey.valueOf returns the same key for the same name, so this finds whatever is
        // stored under id_sn on the channel.
        Attribute<_808PackSplicer> attribute = channel.attr(AttributeKey.valueOf(protoMsg.getId() + "_" + protoMsg.getSn()));
        if (attribute.get() == null) {
            // 分包缓存已不存在
            log.debug("分包[{}:{}:{}]缓存已被清除", protoMsg.msgKey(), protoMsg.getId(), protoMsg.packCount);
            return;
        }
        // 重试次数
        if (retryCountUpdater.getAndDecrement(this) <= 0) {
            //丢弃不完整消息包
            log.debug("分包[{}:{}:{}]未全部收到，重试次数已用尽清除缓存", protoMsg.msgKey(), protoMsg.getId(), protoMsg.packCount);
            attribute.set(null);
            return;
        }
        List<Integer> lackIndex = getLackIndex();
        Object replyMsg = getReplyObject(lackIndex);
        if (replyMsg == null) {
            attribute.set(null);
            return;
        }
        final int lackCount = lackIndex.size();
        if (channel.isActive()) {
            channel.writeAndFlush(XyMsg.create(protoMsg.key, replyMsg)).addListener((ChannelFutureListener) f -> {
                if (f.isSuccess()) {
                    // The next check waits one receive time for each missing pack, e.g. 3 missing
                    // at 5 seconds gives 15 seconds.
                    long delayTime = lackCount * onePackReceiveTime;
                    log.debug("分包[{}:{}:{}]剩余[{}]个包未收到，发送分包补传消息,{}后秒再次检查",
                            protoMsg.msgKey(), protoMsg.getId(), protoMsg.packCount, lackCount, delayTime);
                    future = channel.eventLoop().schedule(_808PackSplicer.this, delayTime, TimeUnit.SECONDS);
                } else {
                    log.warn("分包[{}:{}:{}]剩余[{}]个包未收到，分包补传消息发送失败清除缓存",
                            protoMsg.msgKey(), protoMsg.getId(), protoMsg.packCount, lackCount);
                    attribute.set(null);
                }
            });
        } else {
            log.warn("分包[{}:{}:{}]剩余[{}]个包未收到，连接已被关闭清除缓存",
                    protoMsg.msgKey(), protoMsg.getId(), protoMsg.packCount, lackCount);
            attribute.set(null);
        }
    }

    private List<Integer> getLackIndex() {
        List<Integer> list = Lists.newArrayList();
        for (int i = 0; i < bytes.length; i++) {
            if (bytes[i] == null) {
                list.add(i + 1);
            }
        }
        return list;
    }

    private Object getReplyObject(List<Integer> lackIndex) {
        if (lackIndex.isEmpty()) {
            return null;
        }
        if (protoMsg.id == 0x0801) {
            // The media id comes from the first 4 bytes of pack 1, so without that pack no request
            // can be built and run drops the cache.
            if (bytes[0] == null || bytes[0].length < 4) {
                return null;
            }
            Msg8800 msg8800 = new Msg8800();
            msg8800.setMediaId(byte2Int(bytes[0]));
            msg8800.setPackIndex(lackIndex);
            return msg8800;
        } else {
            Msg8003 msg8003 = new Msg8003();
            msg8003.setSn(protoMsg.sn);
            msg8003.setPackIndex(lackIndex);
            return msg8003;
        }
    }

    private int byte2Int(byte[] bytes) {
        // Big-endian read of the first 4 bytes, e.g. 00 00 01 02 gives 258.
        return (bytes[0] & 0xff) << 24 | (bytes[1] & 0xff) << 16 | (bytes[2] & 0xff) << 8 | (bytes[3] & 0xff);
    }

}
