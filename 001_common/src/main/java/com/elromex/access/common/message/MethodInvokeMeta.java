/*
 * Packages one remote method call (target interface, method name, parameter types and arguments)
 * with a random return key. It also reads a timeout and retry budget from the method's RemoteParam
 * annotation, and sets an async flag when RemoteAsync is present. needRetry spends one retry and
 * swaps in a new return key, so each attempt carries its own key.
 */
package com.elromex.access.common.message;

import com.elromex.access.common.annotation.RemoteAsync;
import com.elromex.access.common.annotation.RemoteParam;

import java.lang.reflect.Method;
import java.util.UUID;

/**
 *
 * 远程方法调用元数据信息
 */
public class MethodInvokeMeta extends ReturnMsg {
  public final Class<?> interfaceClass;
  public final String methodName;
  public final Object[] args;
  public final Class<?>[] parameterTypes;
  public final int timeout;
  public final boolean async;
  private int retryCount;

  public MethodInvokeMeta(final Class<?> interfaceClass, Method method, final Object[] args) {
    this.returnKey = UUID.randomUUID().toString();
    this.interfaceClass = interfaceClass;
    this.args = args;
    this.methodName = method.getName();
    this.parameterTypes = method.getParameterTypes();
    RemoteParam remoteParam = method.getAnnotation(RemoteParam.class);
    // A missing annotation or a timeout of 1 or less falls back to 10; for example, a timeout of 0
    // gives 10 and 5 stays 5.
    this.timeout =
        (remoteParam != null ? (remoteParam.timeout() > 1 ? remoteParam.timeout() : 10) : 10);
    this.retryCount = (remoteParam != null ? remoteParam.retry() : 0);
    this.async = method.isAnnotationPresent(RemoteAsync.class);
  }

  public boolean needRetry() {
    if (retryCount > 0) {
      retryCount--;
      returnKey = UUID.randomUUID().toString();
      return true;
    } else {
      return false;
    }
  }
}
