/*
 * Runs a Netty TCP server and tracks each client connection from accept, through authentication,
 * to close. run() binds the port and gives every accepted channel the same pipeline: framing
 * codec, message codec, a reader-idle detector and this shared handler. channelActive builds a
 * TcpConnection that holds authListener, and later events read it back from the channel attribute
 * ProtoUtil.CONN_KEY. The first message puts a connection in unAuthConnections, the listener
 * callbacks move it between that set and authConnections keyed by auth key, and sendCommand looks
 * targets up in that map.
 */
package com.elromex.access.common.server;

import com.elromex.access.common.AccessProperties;
import com.elromex.access.common.codec.MethodAdapter;
import com.elromex.access.common.codec.Pack2MsgCodec;
import com.elromex.access.common.codec.Pack2PackCodec;
import com.elromex.access.common.exception.RemoteException;
import com.elromex.access.common.listener.ConnAuthListener;
import com.elromex.access.common.listener.MsgCodecListener;
import com.elromex.access.common.listener.MsgHandlerListener;
import com.elromex.access.common.listener.PackCodecListener;
import com.elromex.access.common.listener.ProtoMsgListener;
import com.elromex.access.common.listener.ProtoPackListener;
import com.elromex.access.common.listener.ServerConnListener;
import com.elromex.access.common.tcp.TcpCommand;
import com.elromex.access.common.tcp.TcpConnection;
import com.elromex.access.common.tcp.TcpProtoMsg;
import com.elromex.access.common.util.ProtoUtil;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.PooledByteBufAllocator;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.handler.timeout.IdleStateHandler;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.annotation.PreDestroy;

import org.apache.logging.log4j.util.Strings;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.CommandLineRunner;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 此handler只处理上行消息相关
 *
 */
@ChannelHandler.Sharable
public class ServerConnHandler extends ChannelInboundHandlerAdapter
        implements ApplicationContextAware, CommandLineRunner {

    private static final Logger log = LoggerFactory.getLogger(ServerConnHandler.class);

    //已连接且未鉴权的连接（认为一旦连接存在于此集合中，则属于非法连接）
    private final Set<TcpConnection> unAuthConnections = Sets.newConcurrentHashSet();

    //已连接且已鉴权的连接
    private final Map<String, TcpConnection> authConnections = Maps.newConcurrentMap();

    /**
     * Used as the child IO group in run() and as the executor for ServerConnListener callbacks; it
     * is supplied by the constructor and never shut down here.
     */
    private final EventLoopGroup eventLoopGroup;

    /**
     * Supplies the port, idle timeout, error limit, auth-check flag and the connection and message
     * classes.
     */
    private final AccessProperties.Server properties;

    /**
     * Set by Spring; run() needs it to fetch the codec listener beans.
     */
    private ApplicationContext applicationContext;

    @Autowired
    private MsgHandlerListener msgHandlerListener;

    /**
     * Optional bean; every use is guarded by a null check.
     */
    @Autowired(required = false)
    private ServerConnListener serverConnListener;

    /**
     * Written by run() once bind succeeds and cleared by stop(), so it is null before startup and
     * after shutdown.
     */
    private volatile Channel serverChannel;

    /**
     * Handed to every TcpConnection in channelActive; the connection calls back here when its
     * authentication state changes.
     */
    private final ConnAuthListener authListener = new ConnAuthListener() {
        @Override
        public void authSuccess(String authKey, TcpConnection connection) {
            if (connection.isAuth()) {
                // Re-authenticating with the same key changes nothing and fires no beAuthed
                // callback.
                if(connection.getAuthKey().equals(authKey)){
                    return;
                }
                //当前连接已认证，当前重新认证
                authConnections.remove(connection.getAuthKey());
                // put returns the previous holder of the new key. Example: A holds "k1" and
                // re-authenticates as "k2" while B holds "k2"; "k1" is removed, A replaces B and B
                // is closed.
                TcpConnection oldConnection = authConnections.put(authKey, connection);
                if (oldConnection != null && connection.channel != oldConnection.channel) {
                    oldConnection.close("建立了新连接，旧连接关闭");
                }
                connection.info( "重新鉴权成功，新key:{}", authKey);
            } else {
                // First authentication: the connection leaves the unauthenticated set before it is
                // published under its key.
                unAuthConnections.remove(connection);
                TcpConnection oldConnection = authConnections.put(authKey, connection);
                if (oldConnection != null && connection.channel != oldConnection.channel) {
                    oldConnection.close("建立了新连接，旧连接关闭");
                }
                connection.info( "鉴权成功，key:{}，当前已鉴权连接数:{}", authKey, authConnections.size());
            }

            if(serverConnListener != null) {
                // beAuthed runs as a task on eventLoopGroup rather than on the calling thread.
                eventLoopGroup.submit(() -> serverConnListener.beAuthed(connection));
            }
        }

        @Override
        public void authFail(TcpConnection connection) {
            // Unauthenticated connections are already in unAuthConnections, so only an
            // authenticated one needs moving back.
            if(!connection.isAuth()){
                return;
            }
            // Relies on getAuthKey still returning the old key at this point.
            authConnections.remove(connection.getAuthKey());
            unAuthConnections.add(connection);
            connection.info( "鉴权失败，未鉴权连接数:{}", unAuthConnections.size());
        }

        @Override
        public int maxErrorCount() {
            return properties.getMaxErrorCount();
        }
    };

    /**
     * 向连接在服务端的连接发送命令
     * @param tcpCommand tcpCommand
     * @throws RemoteException RemoteException
     */
    public void sendCommand(TcpCommand tcpCommand) throws RemoteException {
        // commandKey must equal the auth key a connection registered under, or the lookup below
        // finds nothing.
        if(Strings.isBlank(tcpCommand.commandKey())){
            throw new RemoteException("commandKey为空");
        }
        if(tcpCommand.msgKey() == null){
            throw new RemoteException("msgKey为空");
        }
        TcpConnection conn = authConnections.get(tcpCommand.commandKey());
        if(conn == null){
            throw new RemoteException("["+tcpCommand.commandKey()+"]未上线");
        }
        // Writing is delegated to msgHandlerListener on the target connection's channel.
        msgHandlerListener.sendListenerMsg(conn.channel, tcpCommand);
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) {
        // The message codec ahead of this handler is expected to produce TcpProtoMsg.
        TcpProtoMsg upMsg = (TcpProtoMsg) msg;
        try {
            TcpConnection connection = ctx.channel().attr(ProtoUtil.CONN_KEY).get();
            // The && short-circuits, so add is only tried while no message has been received; a
            // false add also blocks a second initUpMsg or beCreated for the same connection.
            if (connection.notRecvMsg() && unAuthConnections.add(connection)) {
                connection.initUpMsg(upMsg);
                if (serverConnListener != null) {
                    serverConnListener.beCreated(connection, upMsg);
                }
                connection.info( "收到first消息，当前未鉴权连接数:{}", unAuthConnections.size());
            }
            // Every message, the first included, goes to the handler together with the configured
            // auth-check flag.
            msgHandlerListener.handlerReceiveMsg(ctx, connection, upMsg, properties.isCheckAuth());

        } finally {
            // Releasing in finally drops the message's reference count even if handling throws;
            // anything that keeps the message longer must retain it.
            upMsg.release();
        }
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        // The configured class needs a public (Channel, boolean, ConnAuthListener) constructor, or
        // reflection throws out of channelActive. The new connection joins neither collection
        // until it sends a message.
        TcpConnection connection = properties.getAgreement()
                .getTcpConnClass()
                .getConstructor(Channel.class, boolean.class, ConnAuthListener.class)
                .newInstance(ctx.channel(), true, authListener);
        connection.debug("已连接");
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) {
        TcpConnection connection = ctx.channel().attr(ProtoUtil.CONN_KEY).get();
        // A connection that never sent a message was never added to either collection.
        if (connection.notRecvMsg()) {
            connection.debug( "已断开");
            return;
        }

        if (!connection.isAuth()) {
            unAuthConnections.remove(connection);
            connection.info( "已断开，当前未鉴权连接数:{}", unAuthConnections.size());
            return;
        }
        //不要关闭被重新鉴权的连接
        if (!authConnections.remove(connection.getAuthKey(), connection)){
            return;
        }

        if(serverConnListener != null) {
            eventLoopGroup.submit(() -> serverConnListener.beClosed(connection));
        }
        connection.info( "已断开，当前已鉴权连接数:{}", authConnections.size());
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) {
        if (evt instanceof IdleStateEvent) {
            IdleStateEvent event = (IdleStateEvent) evt;
            // IdleStateHandler is built with only a reader timeout, so READER_IDLE is the only
            // idle state that can arrive.
            if (event.state() == IdleState.READER_IDLE) {
                TcpConnection connection = ctx.channel().attr(ProtoUtil.CONN_KEY).get();
                connection.close(properties.getIdleTimeout() + "秒内未发送消息，连接关闭");
            }
        }
    }

    @Override
    public void run(String... args) {
        // One boss thread accepts sockets; accepted channels run on eventLoopGroup.
        EventLoopGroup bossThreadPool = new NioEventLoopGroup(1);

        // One instance of each codec is created here and added to every channel's pipeline.
        Pack2PackCodec pack2PackCodec = new Pack2PackCodec(
                ProtoUtil.getBean(applicationContext, ProtoPackListener.class),
                applicationContext.getBean(PackCodecListener.class));

        Pack2MsgCodec pack2MsgCodec = new Pack2MsgCodec(
                ProtoUtil.getBean(applicationContext, ProtoMsgListener.class),
                applicationContext.getBean(MsgCodecListener.class),
                applicationContext.getBean(MethodAdapter.class),
                properties.getAgreement().getTcpMsgClass());

        // Inbound data flows in pipeline order: framing, decoding, idle detection, then this
        // handler. If bind fails the boss group is shut down and syncUninterruptibly rethrows the
        // failure, so run() ends with an exception.
        serverChannel = new ServerBootstrap()
                .group(bossThreadPool, eventLoopGroup)
                .channel(NioServerSocketChannel.class)
                .option(ChannelOption.SO_BACKLOG, 2048)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    public void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(
                                //解粘合
                                pack2PackCodec,
                                //解包
                                pack2MsgCodec,
                                //增加空闲事件handler
                                new IdleStateHandler(properties.getIdleTimeout(),0,0, TimeUnit.SECONDS),
                                ServerConnHandler.this
                        );
                    }
                })
                //正处在超时等待的地址是否可以重新绑定
                .childOption(ChannelOption.SO_REUSEADDR, true)
                //Nagle算法：延迟发送，是为了避免频繁发送大量小数据，而小数据在网络传输中是有额外损耗的
                .childOption(ChannelOption.TCP_NODELAY, true)
                //TCP层面端到端心跳
                .childOption(ChannelOption.SO_KEEPALIVE, true)
                //buffer策略
                .childOption(ChannelOption.ALLOCATOR, PooledByteBufAllocator.DEFAULT)
                //绑定tcp
                .bind(properties.getPort())
                .addListener(future -> { if (!future.isSuccess()) bossThreadPool.shutdownGracefully(); })
                .syncUninterruptibly().channel();

        log.info( "NettyServer[{}]已启动", properties.getPort());

        // Whenever the server channel closes, by stop() or otherwise, only the boss group is shut
        // down.
        serverChannel.closeFuture().addListener(
                future -> {
                    bossThreadPool.shutdownGracefully();
                    log.info( "NettyServer[{}]已经被关闭", properties.getPort());
                });
    }

    @PreDestroy
    public void stop() {
        // The null check covers stop() being called when run() never bound.
        if (serverChannel != null) {
            serverChannel.close();
            serverChannel = null;
        }
        // Closing triggers channelInactive, which removes entries while this loop runs; the
        // concurrent set and map iterators tolerate that.
        for (TcpConnection value : unAuthConnections) {
            value.close("NettyServer[" + properties.getPort() + "]被关闭了");
        }
        for (TcpConnection value : authConnections.values()) {
            value.close("NettyServer[" + properties.getPort() + "]被关闭了");
        }
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * The caller owns eventLoopGroup and its lifetime.
     */
    public ServerConnHandler(EventLoopGroup eventLoopGroup, AccessProperties.Server properties) {
        this.eventLoopGroup = eventLoopGroup;
        this.properties = properties;
    }

    /**
     * Returns the live concurrent set, not a copy, so callers see changes as they happen.
     */
    public Set<TcpConnection> getUnAuthConnections() {
        return unAuthConnections;
    }

    /**
     * Returns the live map keyed by auth key; changes through it affect sendCommand lookups.
     */
    public Map<String, TcpConnection> getAuthConnections() {
        return authConnections;
    }
}
