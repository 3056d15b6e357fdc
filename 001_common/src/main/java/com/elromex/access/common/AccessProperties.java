/*
 * Binds everything under the "spring" prefix into a small tree: a top-level thread count, an
 * optional Master section for the custom networking mode, a Server section and an 808 protocol
 * section. Master and Server stay null unless their keys are configured, while Xy808 starts as a
 * default instance. Server fields carry defaults (port 3600, idle timeout 120, auth check on, 10
 * errors, monitor off on port 3700) that apply when only some keys are given.
 */
package com.elromex.access.common;

import com.elromex.access.common.codec.Agreement;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 *  description:  spring boot 属性类
 */
@ConfigurationProperties(prefix = "spring")
public class AccessProperties {

    /**
     * Passed straight to NioEventLoopGroup, where 0 means Netty's default thread count.
     */
    private int threadCount = 0;
    /**
     * Stays null unless spring.master.* keys are bound, and spring.master.connName alone decides
     * whether a ServerMasterRunner bean is created.
     */
    private Master master;
    /**
     * Stays null unless spring.server.* keys are bound. The codec beans and the connection handler
     * dereference it, but they exist only when spring.server.agreement is set, which also binds
     * this object.
     */
    private Server server;
    /**
     * Created eagerly so _808MsgCodec.initProperties receives non-null settings even when no
     * spring.xy808 keys are present.
     */
    private Xy808 xy808 = new Xy808();

    public int getThreadCount() {
        return threadCount;
    }

    public Master getMaster() {
        return master;
    }

    public Server getServer() {
        return server;
    }

    public Xy808 getXy808() {
        return xy808;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    public void setMaster(Master master) {
        this.master = master;
    }

    public void setServer(Server server) {
        this.server = server;
    }

    public void setXy808(Xy808 xy808) {
        this.xy808 = xy808;
    }


    /**
     * These settings are read by the 808 codec, and the whole object is handed to every
     * _808PackSplicer that decode creates.
     */
    public static class Xy808{

        /**
         * decode reads a version byte only when this is true and the frame's new-protocol bit is
         * also set.
         */
        private boolean newXy = false;
        private int onePackReceiveTime = 3;
        private int retryCount = 1;

        public boolean isNewXy() {
            return newXy;
        }

        public int getOnePackReceiveTime() {
            return onePackReceiveTime;
        }

        public int getRetryCount() {
            return retryCount;
        }

        public void setNewXy(boolean newXy) {
            this.newXy = newXy;
        }

        public void setOnePackReceiveTime(int onePackReceiveTime) {
            this.onePackReceiveTime = onePackReceiveTime;
        }

        public void setRetryCount(int retryCount) {
            this.retryCount = retryCount;
        }
    }

    /**
     * 服务端配置类
     *
     */
    public static class Server {

        /**
         * Supplies the pack and message codec classes, and its presence as spring.server.agreement
         * is what gates the codec and handler beans.
         */
        private Agreement agreement;
        private int port = 3600;
        private int idleTimeout = 120;
        private boolean checkAuth = true;
        private int maxErrorCount = 10;
        private boolean enableMonitor = false;
        private int monitorPort = 3700;

        public Agreement getAgreement() {
            return agreement;
        }

        public int getPort() {
            return port;
        }

        public int getIdleTimeout() {
            return idleTimeout;
        }

        public boolean isCheckAuth() {
            return checkAuth;
        }

        public int getMaxErrorCount() {
            return maxErrorCount;
        }

        public boolean isEnableMonitor() {
            return enableMonitor;
        }

        public int getMonitorPort() {
            return monitorPort;
        }

        public void setAgreement(Agreement agreement) {
            this.agreement = agreement;
        }

        public void setPort(int port) {
            this.port = port;
        }

        public void setIdleTimeout(int idleTimeout) {
            this.idleTimeout = idleTimeout;
        }

        public void setCheckAuth(boolean checkAuth) {
            this.checkAuth = checkAuth;
        }

        public void setMaxErrorCount(int maxErrorCount) {
            this.maxErrorCount = maxErrorCount;
        }

        public void setEnableMonitor(boolean enableMonitor) {
            this.enableMonitor = enableMonitor;
        }

        public void setMonitorPort(int monitorPort) {
            this.monitorPort = monitorPort;
        }
    }

    /**
     * 作为自定义方式组网的时候的服务端配置类
     *
     */
    public static class Master {
        /**
         * Only the presence of spring.master.connName is checked when deciding whether to create
         * ServerMasterRunner.
         */
        private String connName;
        private String ip;
        private int port;
        private int idleTimeout;
        private int connWaitTime;

        public String getConnName() {
            return connName;
        }

        public String getIp() {
            return ip;
        }

        public int getPort() {
            return port;
        }

        public int getIdleTimeout() {
            return idleTimeout;
        }

        public int getConnWaitTime() {
            return connWaitTime;
        }

        public void setConnName(String connName) {
            this.connName = connName;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setPort(int port) {
            this.port = port;
        }

        public void setIdleTimeout(int idleTimeout) {
            this.idleTimeout = idleTimeout;
        }

        public void setConnWaitTime(int connWaitTime) {
            this.connWaitTime = connWaitTime;
        }
    }

}
