/*
 * Netty client handler that keeps one TCP connection to client.connIp():connPort(), optionally
 * authenticates it, and passes received protocol messages to the MsgHandlerListener bean. The
 * constructor builds a Bootstrap whose pipeline runs the pack codec, the message codec, an idle
 * handler for Client.Keep clients, and then this handler. start calls connect, which connects
 * synchronously, wraps the channel in the agreement's TcpConnection, sends authInfo and waits for
 * the auth callback. The shared channel field holds the live connection and is cleared on close.
 * When it is null, sendMsg and sendListenerMsg reconnect lazily under the instance lock, and a
 * close starts a background reconnect while reconnect is set.
 */
package com.elromex.access.common.client;

import com.elromex.access.common.AccessProperties;
import com.elromex.access.common.codec.MethodAdapter;
import com.elromex.access.common.codec.Pack2MsgCodec;
import com.elromex.access.common.codec.Pack2PackCodec;
import com.elromex.access.common.exception.ClientException;
import com.elromex.access.common.listener.ClientConnListener;
import com.elromex.access.common.listener.ConnAuthListener;
import com.elromex.access.common.listener.MsgCodecListener;
import com.elromex.access.common.listener.MsgHandlerListener;
import com.elromex.access.common.listener.ProtoMsgListener;
import com.elromex.access.common.listener.ProtoPackListener;
import com.elromex.access.common.tcp.TcpConnection;
import com.elromex.access.common.tcp.TcpListenerMsg;
import com.elromex.access.common.tcp.TcpProtoMsg;
import com.elromex.access.common.util.ProtoUtil;
import com.elromex.access.common.util.XyMsg;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.PooledByteBufAllocator;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.handler.timeout.IdleStateHandler;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;

@ChannelHandler.Sharable
public final class ClientConnHandler  extends ChannelInboundHandlerAdapter {
    private static final Logger log = LoggerFactory.getLogger(ClientConnHandler.class);

    private final Client client;
    private final MsgHandlerListener msgHandlerListener;
    private final Bootstrap bootstrap;

    /**
     * Starts true only for Client.Keep clients; stop and an auth failure clear it, so the close
     * listener then does not reconnect.
     */
    private volatile boolean reconnect;
    /**
     * Holds the live channel, or null while disconnected; it is volatile because connect, the
     * close listener and senders run on different threads.
     */
    private volatile Channel channel;

    /**
     * Looks up the beans it needs and creates the agreement's codec classes by reflection, so
     * those classes need accessible no-arg constructors.
     */
    public ClientConnHandler(final ApplicationContext applicationContext,
                             final Client client) throws Exception {
        this.msgHandlerListener = applicationContext.getBean(MsgHandlerListener.class);

        this.client = client;
        this.reconnect = client instanceof Client.Keep;

        //tcp 编解码器，协议包 <==> 协议包
        final Pack2PackCodec pack2PackCodec = new Pack2PackCodec(ProtoUtil.getBean(applicationContext, ProtoPackListener.class),
                client.agreement().getPackCodecClass().newInstance());
        //tcp 编解码器，协议包 <==> 协议对象
        MsgCodecListener msgCodecListener = client.agreement().getMsgCodecClass().newInstance();
        msgCodecListener.initProperties(applicationContext.getBean(AccessProperties.class));
        final Pack2MsgCodec pack2MsgCodec = new Pack2MsgCodec(ProtoUtil.getBean(applicationContext, ProtoMsgListener.class),
                msgCodecListener,
                applicationContext.getBean(MethodAdapter.class),
                client.agreement().getTcpMsgClass());

        // A connect attempt gives up after 2000 ms, TCP_NODELAY sends small packets immediately,
        // and buffers come from the pooled allocator.
        bootstrap = new Bootstrap().group(applicationContext.getBean(EventLoopGroup.class))
                .remoteAddress(client.connIp(), client.connPort())
                .channel(NioSocketChannel.class)
                .option(ChannelOption.TCP_NODELAY, true)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 2000)
                .option(ChannelOption.ALLOCATOR, PooledByteBufAllocator.DEFAULT)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    public void initChannel(SocketChannel ch) {
                        // Runs for every new channel, including each reconnect, and adds this same
                        // handler instance each time, which the Sharable annotation permits.
                        if(client instanceof Client.Keep){
                            // The IdleStateHandler fires a writer-idle event after idleTimeout()
                            // seconds without writes, and userEventTriggered answers that event
                            // with a heartbeat.
                            ch.pipeline()
                                    .addLast(pack2PackCodec, pack2MsgCodec,
                                            new IdleStateHandler(0, ((Client.Keep) client).idleTimeout(), 0, TimeUnit.SECONDS),
                                            ClientConnHandler.this);
                        }else {
                            ch.pipeline()
                                    .addLast(pack2PackCodec, pack2MsgCodec, ClientConnHandler.this);
                        }
                    }
                });
    }

    public void start() throws ClientException {
        connect(true);
    }

    /**
     * Blocks the caller until connected and, when authInfo is not null, until the auth callback
     * fires or 10 seconds pass; first only changes the error text.
     */
    private void connect(boolean first) throws ClientException {
        try {
            // Waits for the connect outcome without reacting to interrupts; a failure ends as
            // ClientException, wrapped by the outer catch when it is another exception.
            ChannelFuture channelFuture = bootstrap.connect().syncUninterruptibly();
            if(!channelFuture.isSuccess()) {
                throw new ClientException("[" + client.connIp() + ":" + client.connPort() + "] " + (first ? "连":"重") +"接失败");
            }
            channel = channelFuture.channel();

            final XyMsg loginEntity = client.authInfo();

            // The latch exists only when an auth message will be sent. authed records success
            // separately, because a failure also releases the latch, while a timeout releases
            // nothing.
            final CountDownLatch countDownLatch = loginEntity != null ? new CountDownLatch(1) : null;
            final AtomicBoolean authed = new AtomicBoolean();

            // The agreement's TcpConnection class must have a public constructor taking (Channel,
            // boolean, ConnAuthListener), and false is passed as the boolean.
            TcpConnection connection = client.agreement().getTcpConnClass().getConstructor(Channel.class,
                    boolean.class,
                    ConnAuthListener.class).newInstance(channel, false, new ConnAuthListener() {
                @Override
                public void authSuccess(String authKey, TcpConnection connection) {
                    if(client instanceof ClientConnListener){
                        ((ClientConnListener)client).beAuthed(connection);
                    }

                    authed.set(true);
                    if(countDownLatch != null){
                        countDownLatch.countDown();
                    }
                }

                @Override
                public void authFail(TcpConnection connection) {
                    // Clearing reconnect before closing stops the close listener from reconnecting
                    // after a rejected login.
                    reconnect = false;
                    connection.close("鉴权失败");
                    if(countDownLatch != null){
                        countDownLatch.countDown();
                    }
                }
            });

            log.info("[{}:{}] 连接成功", client.connIp(), client.connPort());
            if(client instanceof ClientConnListener){
                ((ClientConnListener)client).beCreated(connection);
            }

            // Runs once per closed channel: it notifies the client, clears channel so senders
            // reconnect, and starts a reconnect while reconnect is set.
            channel.closeFuture().addListener(closeFuture -> {
                if(client instanceof ClientConnListener){
                    ((ClientConnListener)client).beClosed(connection);
                }

                channel = null;
                if (reconnect) {
                    log.info("[{}:{}] 连接已断开，马上重连", client.connIp(), client.connPort());
                    //重连要等待鉴权应答，不能在当前事件循环中进行
                    new Thread(() -> {
                        try {
                            // Uses the same monitor as sendMsg and checks channel again, so a
                            // sender that has already reconnected is not followed by a second
                            // connection.
                            synchronized (ClientConnHandler.this) {
                                if (channel == null) connect(false);
                            }
                        } catch (ClientException e) {
                            log.error("[{}:{}] 重连失败", client.connIp(), client.connPort(), e);
                        }
                    }).start();
                }else {
                    log.info("[{}:{}] 连接已断开", client.connIp(), client.connPort());
                }
            });

            if(loginEntity != null) {
                // A send failure is only logged; the wait below then runs its full 10 seconds,
                // authed stays false and the check fails.
                channel.writeAndFlush(loginEntity).addListener((ChannelFutureListener) future -> {
                    if (!future.isSuccess()) {
                        log.error("鉴权消息发送失败", future.cause());
                    }
                });
                // The boolean returned by await is ignored; authed alone decides the outcome, so a
                // timeout and a rejection both reach the check below.
                countDownLatch.await(10, TimeUnit.SECONDS);
            }

            if(loginEntity != null && !authed.get()){
                // Closing fires the close listener registered above, which reconnects only if
                // reconnect is still set.
                channelFuture.channel().close();
                throw new ClientException("鉴权失败");
            }
        }catch (ClientException e){
            throw e;
        }catch (Exception e) {
            throw new ClientException(e);
        }
    }

    /**
     * Null messages are ignored. Double-checked locking on this instance lets only one caller
     * reconnect, and the write is queued on the event loop, so the caller never learns whether the
     * write failed.
     */
    public void sendMsg(XyMsg xyMsg) throws ClientException {
        if(xyMsg == null){
            return;
        }
        if (channel == null) {
            synchronized (this) {
                if (channel == null) {
                    connect(false);
                }
            }
        }

        // Reads the volatile field once, so the queued write uses the same channel object that was
        // read here.
        final Channel sendChannel = channel;
        sendChannel.eventLoop().execute(() -> sendChannel.writeAndFlush(xyMsg));
    }

    public void sendListenerMsg(TcpListenerMsg msg) throws ClientException {
        if(msg == null){
            return;
        }
        if (channel == null) {
            synchronized (this) {
                if (channel == null) {
                    connect(false);
                }
            }
        }
        // The listener bean performs the actual write of listener messages on the given channel.
        msgHandlerListener.sendListenerMsg(channel, msg);
    }

    /**
     * Clears reconnect before closing so the close listener does not reconnect; does nothing when
     * no channel is open.
     */
    public void stop() {
        if (channel != null) {
            reconnect = false;
            channel.close();
        }
    }

    @Override
    public void channelRead(final ChannelHandlerContext ctx, final Object object)  {
        TcpProtoMsg upMsg = (TcpProtoMsg)object;
        try {
            msgHandlerListener.handlerReceiveMsg(ctx,
                    ctx.channel().attr(ProtoUtil.CONN_KEY).get(),
                    upMsg,
                    false);
        } finally {
            upMsg.release();
        }
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) {
        // Only writer-idle events get a heartbeat, and these arise only in the Keep pipeline;
        // other user events are dropped rather than passed on down the pipeline.
        if (evt instanceof IdleStateEvent && ((IdleStateEvent) evt).state() == IdleState.WRITER_IDLE){
            ctx.writeAndFlush(((Client.Keep)client).heartbeat());
        }
    }


}
