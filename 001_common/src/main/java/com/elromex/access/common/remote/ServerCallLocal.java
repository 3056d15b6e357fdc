/*
 * Runs a call locally by sending the single TcpCommand argument through ServerConnHandler and
 * blocking until its callback delivers a result.
 */
package com.elromex.access.common.remote;

import com.elromex.access.common.listener.RemoteCallListener;
import com.elromex.access.common.message.MethodInvokeMeta;
import com.elromex.access.common.server.ServerConnHandler;
import com.elromex.access.common.tcp.TcpCommand;

import java.util.concurrent.TimeoutException;

import org.springframework.beans.factory.annotation.Autowired;

public class ServerCallLocal implements RemoteCallListener {

    @Autowired
    private ServerConnHandler serverConnHandler;

    @Override
    public Object remoteInvoke(MethodInvokeMeta methodInvokeMeta) throws Throwable {

        TcpCommand tcpCommand = (TcpCommand)methodInvokeMeta.args[0];
        RemoteResult remoteResult = new RemoteResult();
        // The callback is attached before sending so that a fast reply still reaches the result.
        tcpCommand.setCallBack(remoteResult::setResult);
        serverConnHandler.sendCommand(tcpCommand);
        try{
            return remoteResult.waitResult(methodInvokeMeta.timeout);
        }catch (TimeoutException e) {
           // Each retry resends the command with a fresh RemoteResult and waits the full timeout
           // again.
           if(methodInvokeMeta.needRetry()){
               return remoteInvoke(methodInvokeMeta);
           }else{
               throw e;
           }
        }
    }
}
