/*
 * Spring AOP aspect that keeps running traffic counters by wrapping methods of the packet codec,
 * message codec and message handler listeners. A pending-message count rises when raw packets are
 * split into messages. It falls again when message decoding yields null or throws, or when the
 * handler finishes. Every counter is an AtomicLong, so it can be updated from several connection
 * threads without locks.
 */
package com.elromex.access.common.server;

import com.elromex.access.common.codec.MethodAdapter;
import com.elromex.access.common.codec.MethodInvoker;
import com.elromex.access.common.tcp.TcpConnection;
import com.elromex.access.common.tcp.TcpProtoMsg;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@SuppressWarnings({"AccessStaticViaInstance", "NullableProblems"})
@Aspect
@Component
public class ServerAspect {

    //所有连接数
    private final AtomicLong connTotal = new AtomicLong();

    //正确包数
    private final AtomicLong receiveRightPack = new AtomicLong();

    //收到所有包（正确和非正确）
    private final AtomicLong receiveAllPack = new AtomicLong();

    //发送所有包
    private final AtomicLong sendAllPack = new AtomicLong();

    //待处理的（已接收，未处理完）消息数
    private final AtomicLong waitHandleMsg = new AtomicLong();

    //处理消息（解码和业务处理）总数
    private final AtomicLong handleAllMsg = new AtomicLong();

    //发送命令总数
    private final AtomicLong commandCount = new AtomicLong();
    //回复命令总数
    private final AtomicLong replyCount = new AtomicLong();

    @Autowired
    private MethodAdapter methodAdapter;

    // The last argument is bound as the decoder's output list, and it is read only after proceed
    // so it holds what this call produced. For example, one read holding three complete packets
    // adds 1 to receiveAllPack and 3 to both receiveRightPack and waitHandleMsg. If a packet is
    // still incomplete, the list is empty and only receiveAllPack moves.
    @Around(value = "execution(* com.elromex.access.common.listener.PackCodecListener.decode(..,java.util.List)) && args(..,list)", argNames = "joinPoint, list")
    public void receiveByteAdd(ProceedingJoinPoint joinPoint ,List<Object> list) throws Throwable {
        //仅收到粘合或分割的数据包 即 一个或者多个
        receiveAllPack.incrementAndGet();
        joinPoint.proceed();
        int packCount = list.size();
        if (packCount > 0){
            //加真实包总数
            receiveRightPack.addAndGet(packCount);
            //加待处理（解码和处理）消息总数
            waitHandleMsg.addAndGet(packCount);
        }
    }

    // @After also fires when encode throws, so sendAllPack counts encode attempts rather than only
    // successful sends.
    @After("execution(* com.elromex.access.common.listener.PackCodecListener.encode(*))")
    public void sendPackAdd() {
        //加真实发包总数
        sendAllPack.incrementAndGet();
    }

    @After("execution(* com.elromex.access.common.listener.PackCodecListener.newPackDecoder())")
    public void connAdd() {
        //加连接总数
        connTotal.incrementAndGet();
    }

    // A null decode result means the message never reaches the handler, so its pending slot is
    // released here; non-null results are released later in receiveMsgAdd.
    @Around("execution(* com.elromex.access.common.listener.MsgCodecListener.decode(*,*,*))")
    public Object receivePackAdd(ProceedingJoinPoint joinPoint) throws Throwable {
        try {
            Object object = joinPoint.proceed();
            if (object == null) {
                waitHandleMsg.decrementAndGet();
            }
            return object;
        }catch (Throwable throwable){
            waitHandleMsg.decrementAndGet();
            throw throwable;
        }

    }

    // Times the handler call and logs a warning when it exceeds 500 ms. This relies on the
    // handler's second and third arguments being the TcpConnection and the TcpProtoMsg. The
    // finally block releases the pending slot and counts the message as handled even when the
    // handler throws.
    @Around("execution(* com.elromex.access.common.listener.MsgHandlerListener.handlerReceiveMsg(..))")
    public void receiveMsgAdd(ProceedingJoinPoint joinPoint) throws Throwable {
        try {
            long maxHandleTime = 500;
            long startTime = System.currentTimeMillis();
            joinPoint.proceed();
            if((System.currentTimeMillis() - startTime) > maxHandleTime){
                TcpConnection conn = (TcpConnection) joinPoint.getArgs()[1];
                TcpProtoMsg upMsg = (TcpProtoMsg) joinPoint.getArgs()[2];

                MethodInvoker methodInvoker = methodAdapter.getUpMethodInvoker(conn, upMsg.id);
                conn.info("上行消息[{}]处理方法[{}:{}]执行耗时已超过{}毫秒,请注意优化代码",
                        upMsg.getId(), methodInvoker.getBean().getClass(),
                        methodInvoker.getMethod().getName(), maxHandleTime);
            }
        }finally {
            waitHandleMsg.decrementAndGet();
            handleAllMsg.incrementAndGet();
        }
    }

    @After("execution(* com.elromex.access.common.listener.MsgHandlerListener.sendListenerMsg(..))")
    public void listenerMsgAdd() {
        //加命令下发总数
        commandCount.incrementAndGet();
    }

    // @AfterReturning does not run when the handler throws, and a false result is ignored, so
    // replyCount only counts calls that returned true.
    @AfterReturning(pointcut = "execution(* com.elromex.access.common.listener.MsgHandlerListener.handlerReplyMsg(..))", returning = "replied")
    public void replyMsgAdd(boolean replied) {
        if(replied){
            //加命令回复总数
            replyCount.incrementAndGet();
        }
    }

}
