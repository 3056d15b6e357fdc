/*
 * Creates, as a Spring factory bean, a JDK dynamic proxy for one interface. The proxy packs every
 * non-Object call into a MethodInvokeMeta, hands it to the injected RemoteCallListener and returns
 * whatever that listener returns. The constructor applies the same @RemoteAsync checks as the
 * master-side factory.
 */
package com.elromex.access.common.remote;

import com.elromex.access.common.annotation.RemoteAsync;
import com.elromex.access.common.annotation.RemoteParam;
import com.elromex.access.common.listener.RemoteCallListener;
import com.elromex.access.common.message.MethodInvokeMeta;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.AbstractFactoryBean;
import org.springframework.util.Assert;

public class ProxyServerBean extends AbstractFactoryBean<Object> implements InvocationHandler {
    private final Class<?> interfaces;

    @Autowired
    private RemoteCallListener remoteCallListener;

    public ProxyServerBean(Class<?> anInterface) {
        for(Method method : anInterface.getDeclaredMethods()){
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
        // Object methods run locally on the factory instead of being forwarded.
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(this, args);
        }
        return remoteCallListener.remoteInvoke(new MethodInvokeMeta(interfaces, method, args));
    }

}
