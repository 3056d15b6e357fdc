/*
 * Runs as one Netty handler shared by every accepted channel: it registers peers that announce a
 * ServerInfo, tracks them by connection key, and carries remote method calls in both directions.
 * For outgoing calls, channelWrite registers a RemoteResult under the call's returnKey and waits;
 * channelRead completes it when a MethodReturnMeta with that key arrives. Incoming
 * MethodInvokeMeta messages are resolved to a Spring bean, invoked by reflection, and answered on
 * the same channel, which is then closed. An optional ConnListener hears of connects and
 * disconnects on one background thread, and a reader-idle event closes the channel.
 */
package com.elromex.access.common.master;

import com.elromex.access.common.exception.RemoteException;
import com.elromex.access.common.message.ConnOccupation;
import com.elromex.access.common.message.MethodInvokeMeta;
import com.elromex.access.common.message.MethodReturnMeta;
import com.elromex.access.common.message.ServerInfo;
import com.elromex.access.common.remote.RemoteResult;
import com.elromex.access.common.remote.VoidResult;
import com.elromex.access.common.util.Connection;
import com.google.common.collect.Maps;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.util.Attribute;
import io.netty.util.AttributeKey;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeoutException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

@ChannelHandler.Sharable
public class MasterServerHandler extends ChannelInboundHandlerAdapter {
    private static final Logger log = LoggerFactory.getLogger(MasterServerHandler.class);

    /**
     * Channel attribute set only when a ServerInfo is accepted; a channel without it never
     * registered or was refused as a duplicate key.
     */
    private final AttributeKey<MasterConnection> attrConn;

    /**
     * Keyed by ServerInfo.getConnKey(); the first channel to announce a key keeps it until that
     * channel goes inactive.
     */
    private final Map<String, MasterConnection> connMap;

    /**
     * Pending outgoing calls keyed by returnKey; an entry exists only while channelWrite is
     * waiting on it.
     */
    private final Map<String, RemoteResult> resultMap;
    /**
     * A single thread runs listener callbacks in submission order, so connect and disconnect for
     * one connection arrive in order and stay off the event loop.
     */
    private final ExecutorService executorService;
    private final ApplicationContext context;
    private final int idleTimeout;

    /**
     * Optional bean; when absent, registration and removal send no notifications.
     */
    @Autowired(required = false)
    private ConnListener connListener;

    /**
     * Blocks the caller until a reply, a send failure or the timeout. On timeout with
     * meta.needRetry(), it calls itself again with the same meta, re-registering the same
     * returnKey and resending.
     */
    public Object channelWrite(MethodInvokeMeta meta, Channel channel) throws Throwable {
        RemoteResult remoteResult = new RemoteResult();
        //先登记再发送，回复可能早于发送完成的回调到达
        resultMap.put(meta.returnKey, remoteResult);

        channel.writeAndFlush(meta).addListener((ChannelFutureListener) future -> {
            if(!future.isSuccess()){
                // A failed write completes the result with an exception, so the waiter wakes at
                // once instead of sitting out the timeout.
                remoteResult.setResult(new RemoteException("client消息发送失败", future.cause()));
            }
        });
        try {
            return remoteResult.waitResult(meta.timeout);
        }catch (TimeoutException e){
            if(meta.needRetry()){
                return channelWrite(meta, channel);
            }
            throw e;
        }finally {
            // Removal makes a reply that arrives after a timeout find no entry, so channelRead
            // drops it.
            resultMap.remove(meta.returnKey);
        }
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) {
        if (msg instanceof ServerInfo) {
            putConnection(ctx.channel(),(ServerInfo)msg);
        } else if (msg instanceof MethodReturnMeta) {
            MethodReturnMeta methodReturnMeta = (MethodReturnMeta) msg;
            // Null when the caller already timed out and removed its entry; the reply is ignored.
            RemoteResult remoteResult = resultMap.get(methodReturnMeta.returnKey);
            if(remoteResult != null){
                remoteResult.setResult(methodReturnMeta.returnObj);
            }
        } else if (msg instanceof MethodInvokeMeta && ctx.executor().inEventLoop()) {
            //调用要等待worker的应答，不能占用事件循环，否则同一线程上的应答读不到
            new Thread(() -> channelRead(ctx, msg)).start();
        } else if (msg instanceof MethodInvokeMeta) {
            // Reached on the thread started by the branch above, never on the event loop.
            MethodInvokeMeta invokeMeta = (MethodInvokeMeta) msg;
            try {
                // A missing bean fails here, before the async acknowledgement, so async and sync
                // callers both get the BeansException reply.
                Object targetObject = context.getBean(invokeMeta.interfaceClass);
                // Async calls are acknowledged with a VoidResult before invoking, so the caller is
                // not held while the method runs; its return value is then discarded.
                if(invokeMeta.async) {
                    ctx.writeAndFlush(new MethodReturnMeta(invokeMeta.returnKey, new VoidResult()))
                            .addListener(ChannelFutureListener.CLOSE);
                }

                // Resolved on the bean's runtime class, so only public methods with exactly these
                // parameter types match.
                Method method = targetObject.getClass().getMethod(invokeMeta.methodName, invokeMeta.parameterTypes);
                Object obj = method.invoke(targetObject, invokeMeta.args);

                if (! invokeMeta.async) {
                    // A null return becomes a VoidResult so the reply never carries null.
                    ctx.writeAndFlush(new MethodReturnMeta(invokeMeta.returnKey, obj == null ? new VoidResult() : obj))
                            .addListener(ChannelFutureListener.CLOSE);
                }

            } catch (BeansException e) {
                log.error("请实现接口类" + invokeMeta.interfaceClass, e);
                ctx.writeAndFlush(new MethodReturnMeta(invokeMeta.returnKey, e))
                        .addListener(ChannelFutureListener.CLOSE);
            } catch (Exception e) {
                log.error("远程调用异常", e);
                // An async caller was already answered and its channel set to close, so here the
                // failure is only logged. Exceptions thrown by the target arrive wrapped in
                // InvocationTargetException.
                if(! invokeMeta.async) {
                    ctx.writeAndFlush(new MethodReturnMeta(invokeMeta.returnKey, e))
                            .addListener(ChannelFutureListener.CLOSE);
                }
            }
        }
    }

    /**
     * Does nothing if the channel already has a connection. For a key already held, it tells the
     * peer which host and port own it and leaves this channel unregistered, so its later
     * inactivity removes nothing.
     */
    private void putConnection(Channel channel, ServerInfo serverInfo) {
        Attribute<MasterConnection> attr = channel.attr(attrConn);
        MasterConnection conn = attr.get();

        if(conn != null){
            return;
        }

        if (connMap.containsKey(serverInfo.getConnKey())) {
            conn = connMap.get(serverInfo.getConnKey());
            channel.writeAndFlush(new ConnOccupation(conn.remoteHost, conn.remotePort));
        } else {
            conn = new MasterConnection(channel, serverInfo);
            attr.set(conn);
            connMap.put(serverInfo.getConnKey(), conn);
            conn.info("加入连接,当前Tcp连接数:{}", connMap.size());
            if(connListener != null){
                // conn is reassigned above, so the lambda needs this final copy.
                MasterConnection connection = conn;
                executorService.submit(() -> connListener.connect(connection));
            }
        }
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) {
        MasterConnection conn = ctx.channel().attr(attrConn).get();
        if (conn != null) {
            // The identity check lets only the channel that owns the map entry remove it and fire
            // disconnect.
            if (conn == connMap.get(conn.serverInfo.getConnKey())) {
                connMap.remove(conn.serverInfo.getConnKey());
                conn.info("被移除,当前Tcp连接数:{}", connMap.size());
                if(connListener != null){
                    executorService.submit(() -> connListener.disconnect(conn));
                }
            }
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        Connection conn = ctx.channel().attr(attrConn).get();
        if(conn != null) {
            conn.error(cause);
        }else {
            log.error("消息处理异常", cause);
        }
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) {
        if (evt instanceof IdleStateEvent) {
            IdleStateEvent event = (IdleStateEvent) evt;
            // Only READER_IDLE is acted on. An unregistered channel is closed directly; a
            // registered one closes through its connection with a reason. With idleTimeout 30, the
            // message says 60 seconds, matching the reader-idle time set in MasterServerRunner.
            if (event.state() == IdleState.READER_IDLE) {
                Connection conn = ctx.channel().attr(attrConn).get();
                if(conn == null){
                    ctx.close();
                }else {
                    conn.close(idleTimeout * 2 + "秒内未收到心跳，被平台关闭连接");
                }
            }
        }
    }

    public MasterServerHandler(ApplicationContext context, int idleTimeout) {
        // Netty returns the same key for the same name, so every instance reads the same channel
        // attribute.
        this.attrConn = AttributeKey.valueOf("masterConnection");
        this.connMap = Maps.newConcurrentMap();
        this.resultMap = Maps.newConcurrentMap();
        this.executorService = Executors.newSingleThreadExecutor();
        this.context = context;
        this.idleTimeout = idleTimeout;
    }

    /**
     * Returns the live map, which MasterServerRunner.destroy walks to close each connection.
     */
    public Map<String, MasterConnection> getConnMap() {
        return connMap;
    }

    public interface ConnListener{
        void connect(MasterConnection connection);
        void disconnect(MasterConnection connection);
    }
}
