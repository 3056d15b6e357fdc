package com.elromex.access.master;

import com.elromex.access.common.exception.NoConnException;
import com.elromex.access.common.master.MasterServerHandler;
import com.elromex.access.common.monitor.MonitorServer;
import com.elromex.access.common.util.ConnFind;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * Finds the worker that holds a commandKey: the first connected worker that has an entity logged in under it.
 */
@Component
public class WorkerConnFind implements ConnFind {

    @Autowired
    private MasterServerHandler masterServerHandler;

    /** Lazy: the master's MonitorServer is itself a ProxyMasterBean that takes this ConnFind. */
    @Lazy
    @Autowired
    private MonitorServer monitorServer;

    @Override
    public String getConnName(String commandKey) throws NoConnException {
        for (String connName : masterServerHandler.getConnMap().keySet()) {
            if (monitorServer.getAuthInfo(connName, commandKey) != null) {
                return connName;
            }
        }
        throw new NoConnException();
    }
}
