/*
 * Builds, as a Spring factory bean, a JDK dynamic proxy for one interface. Each call on the proxy
 * is sent as a MethodInvokeMeta to a named connection held by the MasterServerHandler. The
 * constructor checks the interface's annotations up front, so a badly declared method throws when
 * the factory is constructed rather than at call time. At call time invoke resolves a connection
 * name, and remoteCall looks it up in the handler's connection map and hands the message to
 * channelWrite, whose result becomes the proxy method's return value.
 */
package com.elromex.access.common.remote;

import com.elromex.access.common.annotation.CommandCall;
import com.elromex.access.common.annotation.RemoteAsync;
import com.elromex.access.common.annotation.RemoteConn;
import com.elromex.access.common.annotation.RemoteConnParam;
import com.elromex.access.common.annotation.RemoteParam;
import com.elromex.access.common.exception.NoConnException;
import com.elromex.access.common.exception.RemoteException;
import com.elromex.access.common.master.MasterConnection;
import com.elromex.access.common.master.MasterServerHandler;
import com.elromex.access.common.message.MethodInvokeMeta;
import com.elromex.access.common.tcp.TcpCommand;
import com.elromex.access.common.util.Command;
import com.elromex.access.common.util.ConnFind;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.apache.logging.log4j.util.Strings;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.AbstractFactoryBean;
import org.springframework.util.Assert;

public class ProxyMasterBean extends AbstractFactoryBean<Object> implements InvocationHandler {

    private final Class<?> interfaces;
    private final boolean commandCall;

    @Autowired
    private MasterServerHandler masterServerHandler;

    @Autowired(required = false)
    private ConnFind connFind;

    public ProxyMasterBean(Class<?> anInterface) {
        this.commandCall = anInterface.isAnnotationPresent(CommandCall.class);

        if(anInterface.isAnnotationPresent(RemoteConn.class)){
            RemoteConn remoteCall = anInterface.getAnnotation(RemoteConn.class);
            Assert.hasLength(remoteCall.value(), anInterface + "的@RemoteConn注解值不能为空");
        }

        // getDeclaredMethods covers only methods declared on this interface itself, not inherited
        // ones.
        for(Method method : anInterface.getDeclaredMethods()){

            if(commandCall){
                Assert.isTrue(!method.isAnnotationPresent(RemoteAsync.class),
                        anInterface + ":" + method.getName() + "不能使用@RemoteAsync注解");

                Class<?>[] types = method.getParameterTypes();
                Assert.notEmpty(types, anInterface + ":" + method.getName() + "没有参数");

                // Assert.notEmpty above already rejected zero parameters, so this rejects two or
                // more.
                if (types.length != 1) {
                    throw new IllegalArgumentException(anInterface + ":" + method.getName() + ":参数个数大于1");
                }
                Assert.isAssignable(TcpCommand.class, types[0], anInterface + ":" + method.getName() + ":参数" +
                        types[0] + " is not assignable to " + TcpCommand.class);
            }

            if(method.isAnnotationPresent(RemoteConn.class)){
                RemoteConn remoteCall = method.getAnnotation(RemoteConn.class);
                Assert.hasLength(remoteCall.value(), anInterface + ":" + method.getName() + "的@RemoteConn注解的值不能为空");
            }

            // Only the first @RemoteConnParam parameter is checked, and it must be a String
            // because invoke casts its value to String.
            int[] clientParam = getMethodClientParamIndex(method);
            if(clientParam != null){
                Assert.isAssignable(String.class, method.getParameterTypes()[clientParam[0]],
                        anInterface + ":" + method.getName()+":@RemoteConnParam注解的参数类型必须是String");
            }

            // Void.class is the boxed Void, so a method declared with a primitive void return
            // fails this check.
            if(method.isAnnotationPresent(RemoteAsync.class)){
                Assert.isTrue(Void.class == method.getReturnType(),
                        anInterface + ":" + method.getName() + "的返回值类型必须是Void");
                Assert.isTrue(!method.isAnnotationPresent(RemoteParam.class),
                        anInterface + ":" + method.getName() +"不能同时使用@RemoteAsync与@RemoteParam注解");
            }
        }
        this.interfaces = anInterface;
    }

    @Override
    public Class<?> getObjectType() {
        return interfaces;
    }

    @Override
    protected Object createInstance() {
        return Proxy.newProxyInstance(interfaces.getClassLoader(), new Class[]{interfaces}, this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Object methods such as toString, equals and hashCode run on this factory instance rather
        // than being sent remotely.
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(this, args);
        }

        //判断接口方法的参数是否是TcpCommand接口,若是按照TcpCommand中的commandKey进行远程调用
        if(commandCall && args[0] == null){
            throw new RemoteException("TcpCommand为空值");
        }

        // Routing priority is a Command argument's commandKey first, then a @RemoteConnParam
        // parameter, then @RemoteConn on the method, then on the interface; the first source that
        // yields a name wins.
        String commandKey = getCommandKey(args);
        if(Strings.isNotBlank(commandKey)){
            return remoteCall(method, args, getClientName(commandKey));
        }

        int[] clientParam = getMethodClientParamIndex(method);
        if(clientParam != null){
            String clientInfo = (String)args[clientParam[0]];
            if(Strings.isBlank(clientInfo)){
                throw new RemoteException("@RemoteConnParam注解的参数值为空");
            }
            // clientParam[1] is 0 when the parameter holds the connection name itself and 1 when
            // it holds a command key that must be mapped through connFind.
            if(clientParam[1] == 0){
                return remoteCall(method, args, clientInfo);
            }else{
                if(connFind != null){
                    return remoteCall(method, args, getClientName(clientInfo));
                }else{
                    throw  new RemoteException("在IOC容器中没有" + ConnFind.class + "的实现类");
                }
            }
        }else{
            if(method.isAnnotationPresent(RemoteConn.class)){       //判断方法是否指定了服务端名称
                RemoteConn remoteCall = method.getAnnotation(RemoteConn.class);
                return remoteCall(method, args, remoteCall.value());
            }else if(interfaces.isAnnotationPresent(RemoteConn.class)){
                RemoteConn remoteCall = interfaces.getAnnotation(RemoteConn.class);
                return remoteCall(method, args, remoteCall.value());
            }
        }
        throw new RemoteException("无法获取到connName，消息无法发送");
    }

    private String getCommandKey(Object[] args){

        // Returns the key of the first argument that implements Command; a blank or null key falls
        // through to the annotation-based routing in invoke.
        if(connFind != null && args != null && args.length != 0){
            for (Object arg : args) {
                if(arg instanceof Command){
                    return ((Command) arg).commandKey();
                }
            }
        }
        return null;
    }

    /**
     * Maps a command key to a connection name through connFind, turning both a NoConnException and
     * a blank result into a RemoteException.
     */
    private String getClientName(String commandKey) throws RemoteException {
        try {
            String clientName = connFind.getConnName(commandKey);
            if(Strings.isBlank(clientName)){
                throw new RemoteException("根据commandKey[" + commandKey + "]找到的connName值为空");
            }
            return clientName;
        } catch (NoConnException e) {
            throw new RemoteException("[" + commandKey + "]没有这个连接");
        }
    }

    private int[] getMethodClientParamIndex(Method method){
        Annotation[][] annotations = method.getParameterAnnotations();

        if(annotations.length == 0){
            return null;
        }

        for (int i = 0; i < annotations.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if(annotation instanceof RemoteConnParam){
                    return new int[]{i, ((RemoteConnParam) annotation).commandKey() ? 1:0};
                }
            }
        }
        return null;
    }

    private Object remoteCall(Method method, Object[] args, String clientName) throws Throwable{
        // The name must match a key in the handler's connection map exactly; an unknown name
        // throws before anything is written.
        MasterConnection conn = masterServerHandler.getConnMap().get(clientName);
        if(conn == null){
            throw new RemoteException("[" + clientName +"]没有这个连接");
        }
        return masterServerHandler.channelWrite(new MethodInvokeMeta(interfaces, method, args), conn.channel);
    }

}
