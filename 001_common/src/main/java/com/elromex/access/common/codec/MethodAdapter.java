/*
 * Builds, once the Spring application has started, a registry of handler methods found on beans
 * annotated @MsgProcess, then dispatches messages through it. Upstream handlers are keyed by their
 * @UpMsg receive id, and downstream handlers by the class of their entity parameter. Each key is
 * joined with the bean's server setting, so one id or entity type can have separate handlers for
 * each side. processUpMsg and processDownMsg look a handler up, call it through MethodInvoker and
 * let the connection fill the message. The map is filled only by the startup event.
 */
package com.elromex.access.common.codec;

import com.elromex.access.common.annotation.DownEntity;
import com.elromex.access.common.annotation.DownMsg;
import com.elromex.access.common.annotation.MsgProcess;
import com.elromex.access.common.annotation.UpMsg;
import com.elromex.access.common.exception.ErrorCode;
import com.elromex.access.common.exception.MsgProcessException;
import com.elromex.access.common.tcp.TcpConnection;
import com.elromex.access.common.tcp.TcpListenerMsg;
import com.elromex.access.common.tcp.TcpProtoMsg;
import com.elromex.access.common.util.ProtoUtil;
import com.elromex.access.common.util.XyMsg;
import com.google.common.collect.Maps;

import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.EventLoop;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Map;

import org.apache.logging.log4j.util.Strings;
import org.springframework.boot.context.event.ApplicationStartedEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.util.ClassUtils;

public class MethodAdapter implements ApplicationListener<ApplicationStartedEvent> {

    /**
     * Keys take the form "<receive id>_<server>" or "<entity class name>_<server>". A number never
     * equals a Java class name, so the casts in the two process methods always get the subclass
     * they expect.
     */
    private final Map<String, MethodInvoker> methodInvokers = Maps.newHashMap();

    @Override
    public void onApplicationEvent(ApplicationStartedEvent event){
        ConfigurableApplicationContext applicationContext = event.getApplicationContext();
        try {
            Map<String, Object> beans =  applicationContext.getBeansWithAnnotation(MsgProcess.class);
            Collection<Object> objects = beans.values();
            for (Object bean : objects) {
                addMethodInvoker(bean);
            }
        } catch (IllegalAccessException e) {
            // A broken registration rule prints the trace and closes the context, so the
            // application stops instead of running with a partial handler table.
            e.printStackTrace();
            applicationContext.close();
        }

    }

    private void addMethodInvoker(Object bean) throws IllegalAccessException {
        MsgProcess msgProcess = bean.getClass().getAnnotation(MsgProcess.class);
        Method[] declaredMethods = bean.getClass().getDeclaredMethods();
        if(declaredMethods.length == 0){
            return;
        }
        for(Method method : declaredMethods){
            // Parameterless methods are ignored even when annotated, which also guarantees that
            // params[0] exists for the single-parameter case below.
            if(method.getParameterCount() == 0){
                continue;
            }

            if(method.isAnnotationPresent(UpMsg.class)){  //上行消息处理方法
                //获取注解
                UpMsg upMsg =  method.getAnnotation(UpMsg.class);
                // For example, receive id 258 on a bean whose server() yields true gives
                // "258_true". getUpMethodInvoker must build the same text from
                // connection.isServer().
                String msgKey = upMsg.receiveId() + "_" +  msgProcess.server();
                if(methodInvokers.containsKey(msgKey)){
                    MethodInvoker invoker = methodInvokers.get(msgKey);

                    // For two handlers on one key: if both have the same methodUnique setting, the
                    // second is rejected. An existing unique handler beats a new non-unique one,
                    // which is skipped. A new unique handler replaces an existing non-unique one
                    // by falling through to put. The unique handler therefore wins in whichever
                    // order the beans are scanned.
                    if(invoker.isUnique() == msgProcess.methodUnique()){
                        throw new IllegalAccessException("msgId:"+ ProtoUtil.formatId(upMsg.receiveId()) + "被重复注解@UpMsg->{" + bean.getClass().getName() + ":" +method.getName() + "}+{" + invoker.getBean().getClass().getName() + ":" + invoker.getMethod().getName() + "}");
                    }else{
                        if(invoker.isUnique() && !msgProcess.methodUnique()){
                            continue;
                        }
                    }
                }
                methodInvokers.put(msgKey, new MethodInvoker.Up(bean, method, method.getParameterTypes(), msgProcess.methodUnique(), upMsg));

            }else if(method.isAnnotationPresent(DownMsg.class)){ //下行消息处理方法
                // processDownMsg can turn only these two kinds of result into a TcpProtoMsg.
                if(method.getReturnType() != ByteBuf.class && !TcpProtoMsg.class.isAssignableFrom(method.getReturnType())){
                    throw new IllegalAccessException("下行消息处理方法{" + bean.getClass().getName() + ":" +method.getName() + "}返回值类型必须是{ByteBuf}或{TcpProtoMsg子类}");
                }
                Class<?>[] params = method.getParameterTypes();
                int index = -1;
                // With two or more parameters, exactly one must carry @DownEntity. The break
                // leaves only the inner loop, so a second marked parameter is still reached and
                // rejected.
                if(params.length > 1){
                    Annotation[][] parameterAnnotations = method.getParameterAnnotations();
                    if(parameterAnnotations.length > 0){
                        for(int i = 0; i < parameterAnnotations.length; i++){
                            for(Annotation annotation : parameterAnnotations[i]){
                                if(annotation instanceof DownEntity){
                                    if (index >= 0) {
                                        throw new IllegalAccessException("下行消息处理方法{" + bean.getClass().getName() + ":" +method.getName() + "}参数上只能有一个@DownEntity注解");
                                    }
                                    index = i;
                                    break;
                                }
                            }
                        }
                    }
                }else{
                    index = 0;
                }
                if(index == -1){
                    throw new IllegalAccessException("下行消息处理方法{" + bean.getClass().getName() + ":" +method.getName() + "}参数上没有@DownEntity注解");
                }
                // MethodInvoker fills parameters of these types from the connection itself, so
                // they are refused as entity types.
                if(TcpConnection.class.isAssignableFrom(params[index]) || Channel.class == params[index] || EventLoop.class == params[index]){
                    throw new IllegalAccessException("下行消息处理方法{" +bean.getClass().getName() + ":" + method.getName() +"}@DownEntity注解的参数类型不能是" + params[index].getName());
                }

                // The key is the declared parameter type. An entity is therefore found only by its
                // exact class name or, in processDownMsg, by one of its interfaces; a handler
                // declared for a superclass is never matched.
                String msgKey = params[index].getName()+ "_" + msgProcess.server();
                if(methodInvokers.containsKey(msgKey)){
                    MethodInvoker invoker = methodInvokers.get(msgKey);
                    if(invoker.isUnique() == msgProcess.methodUnique()){
                        throw new IllegalAccessException("下行消息实体类{"+ params[index].getName() +"}被重复使用->{" + bean.getClass().getName() + ":" +method.getName() + "}+{" + invoker.getBean().getClass().getName() + ":" + invoker.getMethod().getName() + "}");
                    }else{
                        if(invoker.isUnique() && !msgProcess.methodUnique()){
                            continue;
                        }
                    }
                }

                methodInvokers.put(msgKey, new MethodInvoker.Down(bean, method, params, msgProcess.methodUnique(), method.getAnnotation(DownMsg.class)));
            }
        }
    }


    public MethodInvoker getUpMethodInvoker(TcpConnection connection, int id){
        return methodInvokers.get(id + "_" + connection.isServer());
    }

    public Object processUpMsg(TcpConnection connection, TcpProtoMsg upMsg, boolean checkAuth) throws Exception {
        //处理上行请求
        MethodInvoker.Up msgInvoker = (MethodInvoker.Up) getUpMethodInvoker(connection, upMsg.id);
        if(msgInvoker == null){
            throw new MsgProcessException(ErrorCode.NO_HANDLER, "上行消息" + upMsg.getId() +"没有处理方法");
        }

        // Authentication is enforced only when the caller asks for it and the handler's @UpMsg
        // requires it. An unauthenticated connection is then refused with NO_AUTH before the
        // message is touched.
        if(checkAuth && msgInvoker.getUpMsg().needAuth() && !connection.isAuth()){
            throw new MsgProcessException(ErrorCode.NO_AUTH, "msgKey[" + upMsg.msgKey() + "]上行消息" + upMsg.getId() +"没有鉴权");
        }

        // The connection fills the message before the handler runs. The handler's return value,
        // possibly null, is passed back unchanged.
        connection.fillUpMsg(upMsg);

        return msgInvoker.invoke(connection, upMsg);
    }

    public TcpProtoMsg processDownMsg(TcpConnection connection, XyMsg xyMsg, Class<? extends TcpProtoMsg> msgClass) throws Exception {
        //处理下行请求
        MethodInvoker.Down msgInvoker = (MethodInvoker.Down) methodInvokers.get( xyMsg.msgBody().getClass().getName() + "_" + connection.isServer());
        //实体类没有处理方法时，按其实现的接口查找(如RSAPublicKey)
        for (Class<?> type : ClassUtils.getAllInterfacesForClassAsSet(xyMsg.msgBody().getClass())) {
            // Interfaces, including inherited ones, are tried only while nothing has been found,
            // and the first match ends the search; superclasses are not searched.
            if (msgInvoker != null) break;
            msgInvoker = (MethodInvoker.Down) methodInvokers.get(type.getName() + "_" + connection.isServer());
        }
        if(msgInvoker == null){
            throw new MsgProcessException(ErrorCode.NO_HANDLER,"下行实体类[" + xyMsg.msgBody().getClass().getName() +"]没有处理方法");
        }
        Object object = msgInvoker.invoke(connection, xyMsg.msgBody());
        if(object == null){
            throw new MsgProcessException(ErrorCode.RETURN_NULL,"下行实体类处理方法[" + msgInvoker.getBean().getClass().getName() + ":" + msgInvoker.getMethod().getName() + "]返回值为空");
        }
        DownMsg invokerDownMsg = msgInvoker.getDownMsg();
        TcpProtoMsg downMsg;
        // Raw bytes are wrapped in a new msgClass instance, which therefore needs an accessible
        // no-argument constructor. The id comes from sendId and the key from the outgoing message.
        if(object instanceof ByteBuf){
            downMsg = msgClass.newInstance();
            downMsg.dataBuf = (ByteBuf) object;
            downMsg.id = invokerDownMsg.sendId();
            downMsg.key = xyMsg.msgKey();
        }else{
            // A returned message must be msgClass or one of its subtypes. Its own key and id are
            // kept, and only a null key or an id of 0 is filled in, so a handler that sets id
            // itself overrides sendId.
            if(!msgClass.isAssignableFrom(object.getClass())){
                throw new MsgProcessException(ErrorCode.NOT_FIND_AGREEMENT, "TcpProtoMsg类型错误");
            }
            downMsg = (TcpProtoMsg) object;
            if(downMsg.key == null){
                downMsg.key = xyMsg.msgKey();
            }
            if(downMsg.id == 0){
                downMsg.id = invokerDownMsg.sendId();
            }
        }

        connection.fillDownMsg(downMsg);

        if(xyMsg instanceof TcpListenerMsg) {
            TcpListenerMsg tcpListenerMsg = (TcpListenerMsg) xyMsg;
            if(tcpListenerMsg.getLife() != null){
                // sendStart runs before reply listeners are registered and before the message is
                // returned.
                tcpListenerMsg.getLife().sendStart(downMsg);
            }

            // Reply ids of 0 and blank listener keys are skipped.
            for (int replyId : invokerDownMsg.replyId()) {
                if(replyId == 0){
                    continue;
                }
                String backKey = tcpListenerMsg.listenerKey(downMsg, replyId);
                if(Strings.isBlank(backKey)){
                    continue;
                }
                connection.debug("指令[{}]的回复key=[{}]", tcpListenerMsg.getClass().getSimpleName(), backKey);
                // Prefixing the channel id keeps equal reply keys from different connections
                // apart; for example, key "abc" on a channel with id X is stored as "X_abc".
                tcpListenerMsg.addListenerKey(connection.channel.id() + "_" + backKey);
            }
        }
        return downMsg;
    }
}
