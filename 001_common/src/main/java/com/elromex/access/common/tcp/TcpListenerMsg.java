/*
 * A message that may wait for replies. Listener keys are added before sending, and needListener
 * stamps the send time and reports whether any key exists. indexOfKey finds where a reply's key
 * sits among them, and listenerOver receives the final result. Life callbacks report when sending
 * starts and how it ends.
 */
package com.elromex.access.common.tcp;

import com.elromex.access.common.util.XyMsg;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * 需要监听的消息
 */
public abstract class TcpListenerMsg implements XyMsg {

    private volatile List<String> listenerKeys;
    private volatile long sendTime;

    private volatile Life life;

    /**
     * 生成监听用的key
     * @param tcpProtoMsg 消息
     * @param index 序号
     * @return 监听key
     */
    public abstract String listenerKey(TcpProtoMsg tcpProtoMsg, int index);

    /**
     * 监听结束时调用
     * @param object 监听结果
     */
    public abstract void listenerOver(Object object);

    /**
     * 消息最大存活时间，毫秒为单位。默认：300000
     * @return int类型的毫秒值
     */
    public int maxLifeTime(){
        // 300000 ms, which is five minutes; subclasses may override it.
        return 1000 * 60 * 5;
    }


    public final void addListenerKey(String listenerKey){
        if(listenerKeys == null){
            listenerKeys = Lists.newArrayList(listenerKey);
        }else{
            // Newer keys go to the front, so positions are the reverse of the order added: after
            // adding A and then B, B is at 0 and A is at 1.
            listenerKeys.add(0, listenerKey);
        }
    }

    /**
     * 记录发送时间，并返回是否需要监听
     */
    public final boolean needListener() {
        this.sendTime = System.currentTimeMillis();
        return listenerKeys != null;
    }

    public final int indexOfKey(String listenerKey) {
        // Call this only after a key has been added; otherwise listenerKeys is null and this
        // throws a NullPointerException. An unknown key gives -1.
        return listenerKeys.indexOf(listenerKey);
    }

    public final long getSendTime() {
        return sendTime;
    }

    /**
     * 设置消息发送过程的回调
     * @param life
     */
    public void setLife(TcpListenerMsg.Life life) {
        this.life = life;
    }

    public Life getLife() {
        return life;
    }

    public interface Life{

        /**
         * 消息开始发送时调用
         * @param tcpProtoMsg
         */
        void sendStart(TcpProtoMsg tcpProtoMsg);

        /**
         * 消息发送完成时调用
         * @param success
         */
        void sendComplete(boolean success);

    }

}
