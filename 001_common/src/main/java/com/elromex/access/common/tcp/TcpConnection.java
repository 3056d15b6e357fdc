/*
 * Base class for the protocol connection on one Netty channel, holding its message counters,
 * creation time and authentication state. The constructor stores the object on the channel under
 * ProtoUtil.CONN_KEY, so code that has only the channel can look the connection up. Subclasses
 * define how incoming and outgoing TcpProtoMsg objects are set up and filled. authSuccess and
 * authFail report to the shared ConnAuthListener, which also supplies the error limit that
 * incErrorCount enforces by closing the connection.
 */
package com.elromex.access.common.tcp;

import com.alibaba.fastjson.JSONObject;
import com.elromex.access.common.listener.ConnAuthListener;
import com.elromex.access.common.util.Connection;
import com.elromex.access.common.util.ProtoUtil;

import io.netty.channel.Channel;

import java.io.Serializable;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicLongFieldUpdater;

import org.apache.logging.log4j.util.Strings;

public abstract class TcpConnection extends Connection {

    /**
     * Field updaters give atomic increments on plain volatile fields; each name string must match
     * its declared field exactly.
     */
    private static final AtomicIntegerFieldUpdater<TcpConnection> errorCountUpdater = AtomicIntegerFieldUpdater.newUpdater(TcpConnection.class, "errorCount");
    private volatile int errorCount = 0; //收到的错误消息数

    private static final AtomicLongFieldUpdater<TcpConnection> sendCountUpdater = AtomicLongFieldUpdater.newUpdater(TcpConnection.class, "sendCount");
    private volatile long sendCount = 0; //发送的消息数

    private static final AtomicLongFieldUpdater<TcpConnection> recvCountUpdater = AtomicLongFieldUpdater.newUpdater(TcpConnection.class, "recvCount");
    private volatile long recvCount = 0; //收到的消息数

    private final long createTime;
    private final boolean server;
    private final ConnAuthListener authListener;

    private volatile boolean auth = false;//是否鉴权成功
    private volatile String authKey; //鉴权成功后的 设备编号/帐号 或 其他用于标识身份的key
    private volatile Serializable entity; //鉴权成功后生成的实体

    public TcpConnection(final Channel channel, boolean server, ConnAuthListener authListener){
        super(channel);
        this.createTime = System.currentTimeMillis();
        this.server = server;
        this.authListener = authListener;
        channel.attr(ProtoUtil.CONN_KEY).set(this);
    }

    /**
     * 初始化收到的上发消息
     * @param tcpProtoMsg 接收的消息
     */
    public abstract void initUpMsg(TcpProtoMsg tcpProtoMsg);

    /**
     * 填充上发消息
     * @param upMsg 上发消息
     * @throws Exception
     */
    public abstract void fillUpMsg(TcpProtoMsg upMsg) throws Exception;

    /**
     * 填充下发消息
     * @param downMsg 下发的消息。
     * @throws Exception
     */
    public abstract void fillDownMsg(TcpProtoMsg downMsg)throws Exception;

    /*=======================================处理逻辑======================================================*/
    /*
    * 鉴权成功调用此方法
    * */
    public void authSuccess(String authKey, Serializable entity) {
        // A blank key or a null entity makes the call do nothing: no state changes and the
        // listener is not told.
        if(!Strings.isBlank(authKey) && entity != null){
            this.entity = entity;
            // The listener runs before authKey and auth are set, so during that callback isAuth
            // still returns the earlier value.
            authListener.authSuccess(authKey, this);
            this.authKey = authKey;
            this.auth = true;
        }
    }
    /*
    * 鉴权失败调用此方法
    * */
    public void authFail(){
        this.entity = null;
        this.authListener.authFail(this);
        this.authKey = null;
        this.auth = false;
        // A failed authentication also counts toward the error limit.
        incErrorCount("鉴权失败");
    }
    /*
    * 自增错误计数，达到最大值后服务器手动关闭该连接
    * */
    public void incErrorCount(String errDesc){
        info(errDesc);
        // If maxErrorCount is zero or negative, the limit is off and errors are only logged, not
        // counted.
        if(authListener.maxErrorCount() > 0){
            // The test uses equality, so close is requested once: with a limit of 3 the third
            // error closes the connection, and a fourth error, making the count 4, does not call
            // close again.
            if (errorCountUpdater.incrementAndGet(this) == authListener.maxErrorCount()) {
                close("累计收到"+ authListener.maxErrorCount() +"条错误消息，连接关闭");
            }
        }
    }
    /*
    * 接收的消息数自增
    * */
    public void incRecvCount() {
        recvCountUpdater.incrementAndGet(this);
    }
    /*
     * 发送的消息数自增
    * */
    public void incSendCount() {
        sendCountUpdater.incrementAndGet(this);
    }

    /**
     * 是否未收到过上发消息
     * @return
     */
    public boolean notRecvMsg(){
        // Stays true until incRecvCount has been called at least once.
        return recvCountUpdater.get(this) == 0;
    }

    /**
     * 日志前缀
     * @return
     */
    @Override
    public String desc() {
        if(auth){
            return "[" + remoteHost + ":" + remotePort + "][" + authKey + "] ";
        }else{
            return "[" + remoteHost + ":" + remotePort + "] ";
        }
    }

    /**
     * 用于监控展示用
     * @return
     */
    public JSONObject toJson(DateTimeFormatter formatter){
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("address", remoteHost + ":" + remotePort);
        jsonObject.put("auth", isAuth());
        jsonObject.put("commandKey", authKey == null ? "" : authKey);
        // createTime holds epoch milliseconds; it is converted using the system default time zone
        // and then formatted with the caller's formatter.
        jsonObject.put("createTime", formatter.format(LocalDateTime.ofInstant(Instant.ofEpochMilli(createTime), ZoneId.systemDefault())));
        jsonObject.put("sendCount", sendCountUpdater.get(this));
        jsonObject.put("recvCount", recvCountUpdater.get(this));

        return jsonObject;
    }

    public long getCreateTime() {
        return createTime;
    }

    public boolean isServer() {
        return server;
    }

    public boolean isAuth() {
        return auth;
    }

    public String getAuthKey() {
        return authKey;
    }

    public Serializable getEntity() {
        return entity;
    }

}
