/*
 * Starts the Netty master server when Spring Boot runs command-line runners and shuts it down when
 * the bean is destroyed. run creates a one-thread boss group and an I/O group sized by properties.
 * It gives each accepted channel a decoder, an encoder, a reader-idle timer and the shared
 * MasterServerHandler, then blocks until the port is bound. Both event loop groups are shut down
 * when binding fails or when the server channel later closes, so destroy only closes the listening
 * channel and the registered connections.
 */
package com.elromex.access.common.master;

import com.elromex.access.common.codec.MarshallCodec;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.PooledByteBufAllocator;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.timeout.IdleStateHandler;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.boot.CommandLineRunner;

public class MasterServerRunner implements CommandLineRunner, DisposableBean {
    private static final Logger log = LoggerFactory.getLogger(MasterServerRunner.class);

    private final MasterProperties properties;
    private final MasterServerHandler masterServerHandler;
    private Channel serverChannel;

    @Override
    public void run(String... args) throws Exception{
        ServerBootstrap bootstrap = new ServerBootstrap();
        // One boss thread accepts connections for the single listening port; all channel I/O runs
        // on ioThreadPool.
        EventLoopGroup bossThreadPool = new NioEventLoopGroup(1);
        EventLoopGroup ioThreadPool = new NioEventLoopGroup(properties.getThreadCount());

        // SO_BACKLOG 2048 bounds the queue of connections waiting to be accepted.
        bootstrap.group(bossThreadPool, ioThreadPool)
                .channel(NioServerSocketChannel.class)
                .option(ChannelOption.SO_BACKLOG, 2048)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    public void initChannel(SocketChannel ch) {
                        // Inbound bytes pass the decoder before the handler, so the handler sees
                        // message objects; outbound writes pass the encoder. The idle handler
                        // raises READER_IDLE after idleTimeout*2 seconds without reads, e.g. 30
                        // gives 60.
                        ch.pipeline().addLast(
                                MarshallCodec.buildDecoder()
                                ,MarshallCodec.buildEncoder()
                                ,new IdleStateHandler(properties.getIdleTimeout() * 2, 0, 0, TimeUnit.SECONDS)
                                ,masterServerHandler);
                    }
                })
                .childOption(ChannelOption.SO_REUSEADDR, true)
                .childOption(ChannelOption.TCP_NODELAY, true)
                .childOption(ChannelOption.SO_KEEPALIVE, true)
                .childOption(ChannelOption.ALLOCATOR, PooledByteBufAllocator.DEFAULT);

        // sync() rethrows a bind failure, so run fails and startup stops; the listener has already
        // begun shutting down both groups.
        serverChannel = bootstrap.bind(properties.getPort()).addListener(future -> {
            if (!future.isSuccess()) {
                ioThreadPool.shutdownGracefully();
                bossThreadPool.shutdownGracefully();
            }
        }).sync().channel();
        log.info("NettyServer已启动,端口号:{}", properties.getPort());

        // Fires when destroy closes the channel, releasing both thread pools.
        serverChannel.closeFuture()
                .addListener(future -> {
                    ioThreadPool.shutdownGracefully();
                    bossThreadPool.shutdownGracefully();
                });
    }

    @Override
    public void destroy() {
        // Clearing the field makes a second destroy skip the close.
        if(serverChannel != null){
            serverChannel.close();
            serverChannel = null;
        }

        // Iterates the live concurrent map; channelInactive may remove entries during the loop
        // without breaking iteration.
        for(MasterConnection connection : masterServerHandler.getConnMap().values()){
            connection.close("Master被关闭了");
        }
    }

    public MasterServerRunner(MasterProperties properties, MasterServerHandler masterServerHandler) {
        this.properties = properties;
        this.masterServerHandler = masterServerHandler;
    }
}
