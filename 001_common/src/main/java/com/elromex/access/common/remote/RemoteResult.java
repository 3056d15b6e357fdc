/*
 * Hands one call result from the thread that receives it to the thread blocked in waitResult,
 * using a latch with a count of one.
 */
package com.elromex.access.common.remote;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 方法调用结果
 *
 */
public class RemoteResult {

    //在等待前创建，结果先于等待到达时也不会丢失
    private volatile CountDownLatch countDownLatch = new CountDownLatch(1);
    private volatile Object result;

    public RemoteResult() {
    }

    public Object waitResult(int timeout) throws Throwable {
        // A result that is already stored skips the wait; the timeout is in seconds.
        if(result == null){
            if(!countDownLatch.await(timeout, TimeUnit.SECONDS)){
                throw new TimeoutException(timeout+"秒内未获取到返回结果");
            }
        }
        if(result != null && result instanceof Throwable){
            throw (Throwable) result;
        }
        // VoidResult marks a call with no return value and, like a missing result, comes back as
        // null.
        return (result == null || result instanceof VoidResult) ? null : result;
    }

    public void setResult(Object returnMeta) {
        this.result = returnMeta;
        if(countDownLatch != null){
            countDownLatch.countDown();
        }
    }

    /**
     * A fresh latch lets the same instance be waited on again.
     */
    public void release(){
        this.result = null;
        this.countDownLatch = new CountDownLatch(1);
    }
}
