/*
 * Holds the master server's port, thread count and idle timeout, bound from properties under the
 * spring.master prefix.
 */
package com.elromex.access.common.master;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * netty服务端Master配置
 */
@ConfigurationProperties(prefix = "spring.master")
public class MasterProperties {
    private int port;
    private int threadCount;
    /**
     * The idle timeout is handed to the MasterServerHandler constructor, and any value left unset
     * stays 0.
     */
    private int idleTimeout;



    public int getPort() {
        return port;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public int getIdleTimeout() {
        return idleTimeout;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    public void setIdleTimeout(int idleTimeout) {
        this.idleTimeout = idleTimeout;
    }
}
