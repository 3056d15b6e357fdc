/*
 * Starts one connection handler for each Client bean once the application is ready, then
 * intercepts each client's sendMsg and sendListenerMsg calls and passes the argument to that
 * client's handler. Handlers live in a map keyed by client object: it is filled only by the ready
 * event and read by both send advices. On shutdown every stored handler is stopped. A client can
 * send only after the ready event has registered its handler.
 */
package com.elromex.access.common.client;

import com.elromex.access.common.exception.ClientException;
import com.elromex.access.common.tcp.TcpListenerMsg;
import com.elromex.access.common.util.XyMsg;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.PreDestroy;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.stereotype.Component;

@ConditionalOnBean({Client.class})
@Component
@Aspect
public class ClientAspect implements ApplicationListener<ApplicationReadyEvent>{
    // Keyed by the bean objects that getBeansOfType returns, so lookups must use those same
    // objects.
    private final Map<Client, ClientConnHandler> connHandlerMap;

    public ClientAspect() {
        this.connHandlerMap = new HashMap<>();
    }

    @Override
    public void onApplicationEvent(ApplicationReadyEvent applicationReadyEvent) {
        ConfigurableApplicationContext applicationContext = applicationReadyEvent.getApplicationContext();
        Client client;
        for(Map.Entry<String, Client> entry: applicationContext.getBeansOfType(Client.class).entrySet()){
            // A failure for one client is printed and skipped, so the remaining clients still
            // start.
            try {
                client = entry.getValue();
                ClientConnHandler clientConnHandler = new ClientConnHandler(applicationContext, client);
                // The handler is stored before start, so a handler whose start throws keeps its
                // entry and is still stopped on shutdown.
                connHandlerMap.put(client, clientConnHandler);
                clientConnHandler.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Around("execution(* com.elromex.access.common.client.Client.sendMsg(com.elromex.access.common.util.XyMsg))")
    public void clientSendMsg(ProceedingJoinPoint joinPoint) throws ClientException {
        // getThis yields the proxy object that getBeansOfType returned, which matches the map key.
        Client target = (Client) joinPoint.getThis();

        ClientConnHandler clientConnHandler = connHandlerMap.get(target);
        // proceed is never called, so the handler's send fully replaces the empty default body.
        clientConnHandler.sendMsg( (XyMsg) joinPoint.getArgs()[0]);
    }

    @Around("execution(* com.elromex.access.common.client.Client.sendListenerMsg(com.elromex.access.common.tcp.TcpListenerMsg))")
    public void clientSendListenerMsg(ProceedingJoinPoint joinPoint) throws ClientException {
        Client target = (Client) joinPoint.getThis();

        ClientConnHandler clientConnHandler = connHandlerMap.get(target);
        clientConnHandler.sendListenerMsg((TcpListenerMsg) joinPoint.getArgs()[0]);
    }

    @PreDestroy
    public void destroy(){
        for (ClientConnHandler value : connHandlerMap.values()) {
            value.stop();
        }
    }
}
