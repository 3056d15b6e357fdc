/*
 * Routes decoded upstream TCP messages to the business layer, writes its results back on the
 * channel, and matches incoming replies to outbound messages that are waiting for an answer.
 * sendListenerMsg writes a TcpListenerMsg on the channel's event loop and, after a successful
 * write, keeps it in a shared set if it asks for a listener. handlerReplyMsg later scans that set,
 * drops expired entries and completes the match. handlerReceiveMsg passes any TcpReplyMsg result
 * to handlerReplyMsg, so replies and ordinary responses share one path.
 */
package com.elromex.access.common.codec;

import com.elromex.access.common.exception.CodecException;
import com.elromex.access.common.exception.ErrorCode;
import com.elromex.access.common.exception.MsgProcessException;
import com.elromex.access.common.listener.MsgErrorListener;
import com.elromex.access.common.listener.MsgHandlerListener;
import com.elromex.access.common.tcp.TcpConnection;
import com.elromex.access.common.tcp.TcpListenerMsg;
import com.elromex.access.common.tcp.TcpProtoMsg;
import com.elromex.access.common.tcp.TcpReplyMsg;
import com.elromex.access.common.util.XyMsg;
import com.google.common.collect.Sets;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.util.Strings;
import org.springframework.beans.factory.annotation.Autowired;

public class MsgHandlerAdapter implements MsgHandlerListener {

    @Autowired
    private  MethodAdapter methodAdapter;
    @Autowired(required = false)
    private MsgErrorListener msgErrorListener;

    /**
     * Pending messages from every channel; entries are told apart by the channel-id prefix built
     * in handlerReplyMsg.
     */
    private final Set<TcpListenerMsg> listenerMsgs = Sets.newConcurrentHashSet();


    @Override
    public void handlerReceiveMsg(ChannelHandlerContext ctx, TcpConnection connection, TcpProtoMsg upMsg, boolean checkAuth){
        // Counted before processing, so messages that later fail are still counted.
        connection.incRecvCount();

        Object result = null;
        // On either exception branch the result stays null, so nothing is written, unless
        // msgErrorListener supplies a fallback reply.
        try {
            result = methodAdapter.processUpMsg(connection, upMsg, checkAuth); //调用业务层回调
        } catch (MsgProcessException e) {
            connection.info(e.getMessage());

            if(msgErrorListener != null){
                result = msgErrorListener.upMsgProcessError(connection, upMsg, e.code);
            }
        }catch (Exception e){
            // Unwraps one level so a wrapped CodecException still yields its own code instead of
            // OTHER_ERROR.
            Throwable throwable = e.getCause() != null ? e.getCause() : e;
            connection.error("msgKey[" + upMsg.msgKey() + "]上行消息" + upMsg.getId() +"处理失败，原始报文:" + upMsg.getOriginal(true), throwable);

            if(msgErrorListener != null){
                result = msgErrorListener.upMsgProcessError(connection, upMsg,  throwable instanceof CodecException ? ((CodecException) throwable).code : ErrorCode.OTHER_ERROR);
            }
        }

        if (result == null) {
            return;
        }


        // Elements are handled in order. A ChannelFutureListener attaches to the most recent write
        // before it: for [msgA, listenerL, msgB], L hears only msgA's write. A listener placed
        // before any write is dropped.
        if (result instanceof List) {
            ChannelFuture future = null;
            for (Object o : (List<Object>) result) {
                if (o == null){
                    continue;
                }

                if(o instanceof TcpReplyMsg){
                    handlerReplyMsg(connection, upMsg, (TcpReplyMsg)o);
                }else{
                    if( o instanceof ChannelFutureListener){
                        if(future != null){
                            future.addListener((ChannelFutureListener)o);
                        }
                    }else{
                        // Payloads that are not already XyMsg are wrapped with the upstream
                        // message's key.
                        future = ctx.writeAndFlush(o instanceof  XyMsg ? o : XyMsg.create(upMsg.key, o));
                    }
                }
            }
        } else {
            if(result instanceof TcpReplyMsg){
                handlerReplyMsg(connection, upMsg, (TcpReplyMsg)result);
            }else{
                ctx.writeAndFlush(result instanceof  XyMsg ? result : XyMsg.create(upMsg.key, result));
            }
        }
    }


    @Override
    public boolean handlerReplyMsg(TcpConnection connection, TcpProtoMsg upMsg, TcpReplyMsg replyMsg) {
        // A blank reply key means this reply answers nothing pending, so the set is not scanned.
        String replyKey = replyMsg.replyKey(upMsg);
        if(Strings.isBlank(replyKey)){
            return false;
        }
        connection.debug("回复消息[{}]的答复key=[{}]", replyMsg.getClass().getSimpleName(), replyKey);

        Iterator<TcpListenerMsg> iterator = listenerMsgs.iterator();
        long currentTimeMillis = System.currentTimeMillis();
        while(iterator.hasNext()){
            TcpListenerMsg listenerMsg = iterator.next();
            // Expired entries are removed only here, lazily, when some reply arrives.
            if(currentTimeMillis - listenerMsg.getSendTime() > listenerMsg.maxLifeTime()){
                iterator.remove();
                continue;
            }

            // The channel id prefix keeps the same reply key from another connection from
            // matching.
            int i = listenerMsg.indexOfKey(connection.channel.id() + "_" + replyKey);
            if(i < 0){
                continue;
            }

            // Index 0 or replyOver finishes the wait. Any other index is an intermediate reply: it
            // is reported as handled, but the entry stays. Only the first matching entry is
            // considered.
            if(i == 0 || replyMsg.replyOver()){
                listenerMsg.listenerOver(replyMsg);
                iterator.remove();
                connection.debug("指令[{}]已收到回复消息", listenerMsg.getClass().getSimpleName());
            }
            return true;
        }

        return false;
    }


    @Override
    public void sendListenerMsg(Channel channel, TcpListenerMsg tcpListenerMsg) {
        // Running on the event loop keeps the write and the listener callback on the channel's own
        // thread.
        channel.eventLoop().execute(() ->
                channel.writeAndFlush(tcpListenerMsg).addListener(future -> {
                    if(future.isSuccess()){
                        // Messages that need no reply complete at once with null. Failed writes
                        // complete with the cause and never enter the set.
                        if(tcpListenerMsg.needListener() ){
                            listenerMsgs.add(tcpListenerMsg);
                        }else{
                            tcpListenerMsg.listenerOver(null);
                        }

                    }else{
                        tcpListenerMsg.listenerOver(future.cause());
                    }
                    // The life callback is told the outcome whether or not the write succeeded.
                    if(tcpListenerMsg.getLife() != null){
                        tcpListenerMsg.getLife().sendComplete(future.isSuccess());
                    }
                })
        );
    }
}
