/*
 * A downlink command whose listening result is passed on: when listening ends, listenerOver hands
 * the result to the callback given to setCallBack. This lets the sender get the outcome later,
 * outside the sending call.
 */
package com.elromex.access.common.tcp;

import com.elromex.access.common.util.Command;

/**
 * TCP协议中用于下发的命令
 */
public abstract class TcpCommand extends TcpListenerMsg implements Command {

    private volatile CallBack callBack;

    @Override
    public void listenerOver(Object result) {
        // If no callback was set, the result is dropped.
        if(callBack != null) {
            callBack.run(result);
        }
    }

    /**
     * 设置监听结束后的回调
     * @param callBack 回调函数
     */
    public final void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 回调函数
     */
    public interface CallBack{

        /**
         * 监听结束时调用，把执行结果作为参数传递进来。
         * @param result 监听结果
         */
        void run(Object result);

    }

}
