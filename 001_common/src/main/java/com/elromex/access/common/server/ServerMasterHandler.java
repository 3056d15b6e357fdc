/*
 * Netty inbound handler that carries out remote calls arriving as MethodInvokeMeta and answers
 * each with a MethodReturnMeta keyed by its returnKey. Calls on interfaces annotated with
 * CommandCall are not invoked locally. They are passed as a TcpCommand to ServerConnHandler, and
 * the result comes back later through a callback to serverMasterRunner. ConnOccupation notices are
 * handed to serverMasterRunner as well. When the writer goes idle, an empty ReturnMsg is sent.
 */
package com.elromex.access.common.server;

import com.elromex.access.common.annotation.CommandCall;
import com.elromex.access.common.message.ConnOccupation;
import com.elromex.access.common.message.MethodInvokeMeta;
import com.elromex.access.common.message.MethodReturnMeta;
import com.elromex.access.common.message.ReturnMsg;
import com.elromex.access.common.remote.VoidResult;
import com.elromex.access.common.tcp.TcpCommand;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;

public class ServerMasterHandler extends ChannelInboundHandlerAdapter {

    private static final Logger log = LoggerFactory.getLogger(ServerMasterHandler.class);

    private final ApplicationContext applicationContext;

    private final ServerConnHandler serverConnHandler;

    private final ServerMasterRunner serverMasterRunner;

    public ServerMasterHandler(ApplicationContext applicationContext, ServerMasterRunner serverMasterRunner) {
        this.applicationContext = applicationContext;
        this.serverConnHandler = applicationContext.getBean(ServerConnHandler.class);
        this.serverMasterRunner = serverMasterRunner;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg){
        if(msg instanceof MethodInvokeMeta) {
            MethodInvokeMeta invokeMeta = (MethodInvokeMeta) msg;
            try {
                // For command calls, the first argument must be the TcpCommand, or the cast fails
                // and falls into the generic catch.
                if (invokeMeta.interfaceClass.isAnnotationPresent(CommandCall.class)) {
                    TcpCommand tcpCommand = (TcpCommand) invokeMeta.args[0];
                    tcpCommand.setCallBack(object -> serverMasterRunner.replyResult(invokeMeta.returnKey, object));
                    serverConnHandler.sendCommand(tcpCommand);
                } else {
                    Object targetObject = applicationContext.getBean(invokeMeta.interfaceClass);
                    // Async callers are acknowledged with a VoidResult before the method runs, so
                    // any later failure is only logged.
                    if (invokeMeta.async) {
                        ctx.writeAndFlush(new MethodReturnMeta(invokeMeta.returnKey, new VoidResult()));
                    }
                    // getMethod finds only public methods whose parameter types match exactly on
                    // the bean's runtime class; a mismatch throws NoSuchMethodException into the
                    // generic catch.
                    Method method = targetObject.getClass().getMethod(invokeMeta.methodName, invokeMeta.parameterTypes);
                    Object obj = method.invoke(targetObject, invokeMeta.args);
                    if (!invokeMeta.async) {
                        ctx.writeAndFlush(new MethodReturnMeta(invokeMeta.returnKey, obj == null ? new VoidResult() : obj));
                    }
                }
            } catch (BeansException e) {
                log.error("请实现接口类" + invokeMeta.interfaceClass, e);
                ctx.writeAndFlush(new MethodReturnMeta(invokeMeta.returnKey, e));
            } catch (Exception e) {
                log.error("远程调用异常", e);
                if (!invokeMeta.async) {
                    ctx.writeAndFlush(new MethodReturnMeta(invokeMeta.returnKey, e));
                }
            }
        }else if(msg instanceof ConnOccupation){
            serverMasterRunner.connNameOccupied((ConnOccupation) msg);
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        log.error("消息处理异常", cause);
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) {
        if (evt instanceof IdleStateEvent) {
            IdleStateEvent event = (IdleStateEvent) evt;
            if (event.state() == IdleState.WRITER_IDLE) {
                ctx.writeAndFlush(new ReturnMsg());
            }
        }
    }
}
