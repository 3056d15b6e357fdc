/*
 * Wraps one handler method with its bean and declared parameter types, and calls it by filling
 * each parameter from the connection or the message at hand. The base constructor is private, so
 * every invoker is an Up or a Down, each carrying the annotation that MethodAdapter reads when
 * dispatching. The unique flag is only stored here; MethodAdapter compares it when two handlers
 * claim the same key.
 */
package com.elromex.access.common.codec;

import com.elromex.access.common.annotation.DownMsg;
import com.elromex.access.common.annotation.UpMsg;
import com.elromex.access.common.tcp.TcpConnection;
import com.elromex.access.common.tcp.TcpProtoMsg;

import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.EventLoop;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MethodInvoker{

    private final Object bean;
    private final Method method;
    private final Class<?>[] params;
    private final boolean unique;

    /**
     * Makes private or package-private handler methods callable, and does so once at registration
     * rather than on each call.
     */
    private MethodInvoker(Object bean, Method method, Class<?>[] params, boolean unique){
        if(!method.isAccessible()) {
            method.setAccessible(true);
        }
        this.bean = bean;
        this.method = method;
        this.params = params;
        this.unique = unique;
    }

    /**
     * Each parameter takes the first match in this order: the connection; the entity; the entity's
     * dataBuf for a ByteBuf parameter when the entity is a TcpProtoMsg; the connection's entity
     * once authenticated; the channel; its event loop. An Object parameter therefore always gets
     * the connection. A parameter that matches nothing stays null, which Method.invoke rejects
     * with IllegalArgumentException for primitive types.
     */
    public Object invoke(TcpConnection connection, Object entity) throws InvocationTargetException, IllegalAccessException {
        Object[] objects = new Object[params.length];
        for (int i = 0; i < params.length; i++) {
            if(params[i].isAssignableFrom(connection.getClass())){
                objects[i] = connection;
            }else{
                if(params[i].isAssignableFrom(entity.getClass())){
                    objects[i] = entity;
                }else{
                    if(ByteBuf.class == params[i] && entity instanceof TcpProtoMsg){
                        objects[i] = ((TcpProtoMsg) entity).dataBuf;
                    }else{
                        if(connection.isAuth() && params[i].isAssignableFrom(connection.getEntity().getClass())){
                            objects[i] = connection.getEntity();
                        }else if(Channel.class == params[i]){
                            objects[i] = connection.channel;
                        }else if(EventLoop.class == params[i]){
                            objects[i] = connection.channel.eventLoop();
                        }
                    }
                }
            }
        }
        return method.invoke(bean, objects);
    }

    public Object getBean() {
        return bean;
    }

    public Method getMethod() {
        return method;
    }

    public boolean isUnique() {
        return unique;
    }

    public static class Up extends MethodInvoker{
        private final UpMsg upMsg;

        public Up(Object bean, Method method, Class<?>[] params, boolean unique, UpMsg upMsg) {
            super(bean, method, params, unique);
            this.upMsg = upMsg;
        }

        public UpMsg getUpMsg() {
            return upMsg;
        }
    }

    public static class Down extends MethodInvoker{
        private final DownMsg downMsg;

        public Down(Object bean, Method method, Class<?>[] params, boolean unique, DownMsg downMsg) {
            super(bean, method, params, unique);
            this.downMsg = downMsg;
        }

        public DownMsg getDownMsg() {
            return downMsg;
        }
    }
}
