/*
 * Pairs a returned object with the return key of the call it answers, so the result can be matched
 * by that key.
 */
package com.elromex.access.common.message;

/**
 *
 * 远程方法返回结果
 */
public class MethodReturnMeta extends ReturnMsg {
  public Object returnObj;

  public MethodReturnMeta(String returnKey, Object returnObj) {
    this.returnKey = returnKey;
    this.returnObj = returnObj;
  }

}
