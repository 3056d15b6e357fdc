/*
 * Implements RemoteCallListener by opening a new Netty client connection to the master address
 * from AccessProperties for each call, writing the MethodInvokeMeta and waiting on a RemoteResult
 * for the reply. The pipeline decodes the master's MethodReturnMeta and stores its returnObj in
 * the RemoteResult, while a connect or write failure stores a RemoteException there instead.
 * msgToMaster waits on that result up to the message's timeout and, when the message asks for it,
 * retries over a fresh connection.
 */
package com.elromex.access.common.remote;

import com.elromex.access.common.AccessProperties;
import com.elromex.access.common.codec.MarshallCodec;
import com.elromex.access.common.exception.RemoteException;
import com.elromex.access.common.listener.RemoteCallListener;
import com.elromex.access.common.message.MethodInvokeMeta;
import com.elromex.access.common.message.MethodReturnMeta;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.util.concurrent.TimeoutException;

import org.springframework.beans.factory.annotation.Autowired;

public class ServerCallMaster implements RemoteCallListener {

    @Autowired
    private AccessProperties properties;

    @Autowired
    private EventLoopGroup eventLoopGroup;

    @Override
    public Object remoteInvoke(MethodInvokeMeta methodInvokeMeta) throws Throwable {
        // One RemoteResult is created per remoteInvoke and shared by the reply handler, the
        // failure listeners and every retry of this call.
        RemoteResult remoteResult = new RemoteResult();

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
                                new SimpleChannelInboundHandler<MethodReturnMeta>(){
                                    @Override
                                    protected void channelRead0(ChannelHandlerContext ctx, MethodReturnMeta returnMeta) {
                                        // Only returnObj is kept, written into the same
                                        // RemoteResult that the failure listeners use.
                                        remoteResult.setResult(returnMeta.returnObj);
                                    }
                                }
                        );
                    }
                });

        return msgToMaster(bootstrap, remoteResult, methodInvokeMeta);

    }


    private Object msgToMaster(Bootstrap bootstrap, RemoteResult remoteResult, MethodInvokeMeta methodInvokeMeta) throws Throwable{
        //调用master方法
        ChannelFuture connectFuture = bootstrap.connect(properties.getMaster().getIp(), properties.getMaster().getPort()).addListener((ChannelFutureListener) future -> {
            if (future.isSuccess()) {
                // The write is issued from the connect listener on the event loop, so msgToMaster
                // reaches waitResult without waiting for the connection to complete.
                future.channel().writeAndFlush(methodInvokeMeta).addListener((ChannelFutureListener) writeFuture -> {
                    if(!writeFuture.isSuccess()){
                        writeFuture.channel().close();
                        remoteResult.setResult(new RemoteException("远程调用消息发送失败"));
                    }
                });
            }else{
                remoteResult.setResult(new RemoteException("Master连接失败"));
            }
        });

        try{
            return remoteResult.waitResult(methodInvokeMeta.timeout);
        }catch (TimeoutException e) {
            // On timeout the result is released and the whole connect, write and wait sequence
            // repeats recursively on a new channel for as long as needRetry returns true.
            if(methodInvokeMeta.needRetry()){
                remoteResult.release();  //需要将参数清空重试
                return msgToMaster(bootstrap, remoteResult, methodInvokeMeta);
            }else{
                throw e;
            }
        }finally {
            // Closes this attempt's channel whether it returned, failed or timed out; with
            // retries, each recursion level closes its own channel as it unwinds.
            connectFuture.channel().close();
        }
    }

}
