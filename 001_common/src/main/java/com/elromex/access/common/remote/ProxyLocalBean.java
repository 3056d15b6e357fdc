/*
 * Builds a local proxy for an interface and rejects, at construction, any declared method that
 * does not take exactly one TcpCommand-compatible parameter or that carries RemoteAsync.
 */
package com.elromex.access.common.remote;

import com.elromex.access.common.annotation.RemoteAsync;
import com.elromex.access.common.tcp.TcpCommand;

import java.lang.reflect.Method;

import org.springframework.util.Assert;

public class ProxyLocalBean extends ProxyServerBean {

    public ProxyLocalBean(Class<?> anInterface) {
        super(anInterface);

        for(Method method : anInterface.getDeclaredMethods()){
            Class<?>[] types = method.getParameterTypes();
            // A method with zero parameters fails here with IllegalArgumentException, before the
            // count check below.
            Assert.notEmpty(types, anInterface + ":" + method.getName()+"没有参数");

            if(types.length != 1){
                throw new IllegalArgumentException(anInterface + ":" + method.getName()+":参数个数大于1");
            }
            // Passes for TcpCommand itself or any subtype; this single argument is what
            // ServerCallLocal casts from args[0].
            Assert.isAssignable(TcpCommand.class, types[0], anInterface + ":" + method.getName()+":参数" +
                    types[0] + " is not assignable to " + TcpCommand.class);

            Assert.isTrue(!method.isAnnotationPresent(RemoteAsync.class),
                    anInterface + ":" + method.getName()+"不能使用@RemoteAsync注解");

        }
    }
}
