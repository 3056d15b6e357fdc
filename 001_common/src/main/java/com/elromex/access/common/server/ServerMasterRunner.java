/*
 * Connects this server out to a configured master once the Spring application has started, and
 * keeps that connection alive. The startup handler reads the master and server settings and builds
 * a Netty bootstrap whose pipeline holds the codec, a write-idle timer and a ServerMasterHandler
 * that receives this runner. A connect task on the shared EventLoopGroup stores the channel on
 * success and sends a ServerInfo. It reschedules itself on failure, or when the channel closes
 * while reconnect is still true. replyResult writes through the stored channel, and destroy clears
 * reconnect before closing it so no new attempt starts.
 */
package com.elromex.access.common.server;

import com.elromex.access.common.AccessProperties;
import com.elromex.access.common.codec.MarshallCodec;
import com.elromex.access.common.message.ConnOccupation;
import com.elromex.access.common.message.MethodReturnMeta;
import com.elromex.access.common.message.ServerInfo;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.timeout.IdleStateHandler;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.event.ApplicationStartedEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * 作为Server时，主动去连接其他Server，常用作连接Master服务器。
 */
public class ServerMasterRunner
        implements ApplicationListener<ApplicationStartedEvent>,
        DisposableBean {

    private static final Logger log = LoggerFactory.getLogger(ServerMasterRunner.class);

    private AccessProperties.Master master;
    private ConfigurableApplicationContext applicationContext;
    /**
     * Optional: stays null when no ConnListener bean exists, so it is null-checked before use.
     */
    @Autowired(required = false)
    private ConnListener connListener;

    /**
     * Written by destroy and read in the channel close listener on the event loop, hence volatile.
     */
    private volatile boolean reconnect = true;
    /**
     * Null before the first successful connect and again after every close.
     */
    private volatile Channel channel;

    @Override
    public void onApplicationEvent(ApplicationStartedEvent applicationStartedEvent) {
        this.applicationContext = applicationStartedEvent.getApplicationContext();
        this.master = applicationContext.getBean(AccessProperties.class).getMaster();

        AccessProperties.Server server = applicationContext.getBean(AccessProperties.class).getServer();

        EventLoopGroup eventLoopGroup = applicationContext.getBean(EventLoopGroup.class);

        Bootstrap bootstrap = new Bootstrap()
                .group(eventLoopGroup)
                .channel(NioSocketChannel.class)
                .option(ChannelOption.SO_KEEPALIVE, true)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    public void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(
                                MarshallCodec.buildDecoder(),
                                MarshallCodec.buildEncoder(),
                                new IdleStateHandler(0, master.getIdleTimeout(), 0, TimeUnit.SECONDS),
                                new ServerMasterHandler(applicationContext, ServerMasterRunner.this)
                        );
                    }
                });

        // The same Runnable is rescheduled for every retry, so "this" inside the lambdas below is
        // this anonymous Runnable, not the runner.
        eventLoopGroup.schedule(new Runnable() {
            @Override
            public void run() {
                bootstrap.connect(master.getIp(), master.getPort()).addListener((ChannelFutureListener) channelFuture -> {
                    if(channelFuture.isSuccess()){
                        log.info("Master[{}:{}]连接成功", master.getIp(), master.getPort());
                        channel = channelFuture.channel();
                        // Identifies this server to the master by conn name, agreement, listening
                        // port and monitor flag.
                        channel.writeAndFlush(new ServerInfo(master.getConnName(),
                                server.getAgreement(),
                                server.getPort(),
                                server.isEnableMonitor()));
                        channel.closeFuture().addListener(closeFuture -> {
                            // Cleared first so replyResult logs instead of writing to a closed
                            // channel.
                            channel = null;
                            if(reconnect){
                                log.info("检测到与Master[{}:{}]断开连接，马上重连", master.getIp(), master.getPort());
                                // Reconnects with no delay; if that attempt fails, the failure
                                // branch then retries every connWaitTime seconds, for example
                                // every 5 seconds when it is 5.
                                eventLoopGroup.schedule(this, 0, TimeUnit.SECONDS);
                            }else{
                                log.info("主动与Master[{}:{}]断开连接", master.getIp(), master.getPort());
                            }
                        });
                        // Runs after every successful connection, including reconnects, not only
                        // the first.
                        if(connListener != null) connListener.connect();
                    }else{
                        log.info("Master[{}:{}]连接失败，{}秒后重连", master.getIp(), master.getPort(), master.getConnWaitTime());
                        eventLoopGroup.schedule(this,  master.getConnWaitTime(), TimeUnit.SECONDS);
                    }
                });
            }
        }, 0, TimeUnit.SECONDS);
    }

    public void destroy() throws Exception {
        // Must be cleared before closing, otherwise the close listener would schedule a new
        // connect.
        reconnect = false;
        if(channel != null){
            channel.close().sync();
            channel = null;
        }
    }

    /**
     * 回复执行结果
     * @param returnKey
     * @param object
     */
    public void replyResult(String returnKey, Object object){
        // Local copy, because the field can become null between the check and the write.
        Channel channel = this.channel;
        if(channel == null){
            log.info("Master[{}:{}]连接已经断开，无法回复消息", master.getIp(), master.getPort());
        }else{
            channel.writeAndFlush(new MethodReturnMeta(returnKey, object));
        }
    }

    /**
     * conn名称已经被占用
     * @param connOccupation
     */
    public void connNameOccupied(ConnOccupation connOccupation){
        log.error("[{}]已经被其他conn[{}:{}]占用", master.getConnName(), connOccupation.remoteHost, connOccupation.remotePort);
        // Shuts down the whole application, since this server cannot register with the master
        // under an occupied conn name.
        applicationContext.close();
    }

    /**
     * Notified each time a master connection is established.
     */
    public interface ConnListener{
        void connect();
    }

}
