/*
 * Generic serializable result that holds a Status, an optional message and a payload. Static
 * factories build success results or failure results.
 */
package com.elromex.access.rpc.util;

import java.io.Serializable;

public class SSIResponse<T> implements Serializable {
    private Status status;

    private String msg;

    private T data;

    public T getData() {
        return data;
    }

    public SSIResponse<T> setData(T data) {
        this.data = data;
        return this;
    }

    /**
     * Reads status, so it needs an instance built with a Status. The no-arg constructor leaves
     * status null.
     */
    public int getCode() {
        return status.getCode();
    }

    /**
     * A message set explicitly wins; otherwise the status description is returned.
     */
    public String getMsg() {
        if (msg==null )
            return status.getDescript();
        return msg;
    }

    protected SSIResponse(Status status){
        this.status = status;
    }

    protected SSIResponse(){}


    public static <T> SSIResponse<T> ok(){
        return SSIResponse.ok(null);
    }

    public static <T> SSIResponse<T> ok(T data){
        SSIResponse<T> ok = new SSIResponse(Status.SUCCESS);
        ok.setData(data);
           return ok;
    }

    public static <T> SSIResponse<T> haveMsgOk(String msg){
        SSIResponse<T> ok = new SSIResponse(Status.SUCCESS);
        ok.setMsg(msg);
         return ok;
    }

    /**
     * Rejects SUCCESS with IllegalArgumentException, so failure results never carry it.
     */
    public static <T> SSIResponse<T> no(Status status){

        if (status.equals(Status.SUCCESS)){
            throw new IllegalArgumentException("只能传递异常的Status");
        }
        return new SSIResponse<>(status);
    }

    public static <T> SSIResponse<T> no(Status status, String message){
            SSIResponse<T> no = SSIResponse.no(status);
            no.setMsg(message);
            return no;
        }
        /**
         * Shorthand for a failure with Status.ERROR and the given message.
         */
        public static <T> SSIResponse<T> no(String message) {
        return SSIResponse.no(Status.ERROR,message);
        }

        public void setMsg(final String msg) {
            this.msg = msg;
        }

    }
