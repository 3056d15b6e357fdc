/*
 * Builds response maps that hold data under "data" and a nested status map of code, message and
 * details. Each built response is logged as JSON. Because the class is a LinkedHashMap, keys
 * serialize in the order they were put.
 */
package com.elromex.access.rpc.util;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The map is a raw LinkedHashMap, so any key and value can be added alongside data, status and
 * success.
 */
public class ResponseObj extends LinkedHashMap {

    private static final Logger log = LoggerFactory.getLogger(ResponseObj.class);
    private static final String RESULT_DATA = "data";
    private static final String RESULT_STATUS = "status";
    private static final String CODE = "code";
    private static final String MSG = "msg";
    private final static String DETAILS = "details";
    public static final String CODE_SUCCESS = "0000";
    public static final String CODE_FAIL_B = "9999";
    public static final String CODE_FAIL_T = "10001";
    public static final String CODE_FAIL_P = "10002";
    public static final String CODE_FAIL_O = "10003";

    public static ResponseObj success(Object data){
        ResponseObj responseObj = createResponseObj();
        responseObj.setData(data);
        responseObj.setStatus(CODE_SUCCESS, "成功", "");
        responseObj.setSuccess();
        log.info("response:{}", JSON.toJSON(responseObj));
        return responseObj;
    }

    /**
     * Wraps a page of results in a HashMap with total and records keys, whose order is not fixed,
     * and passes it to success.
     */
    public static ResponseObj success(int total,Object data){
        Map map = new HashMap();
        map.put("total",total);
        map.put("records",data);
        return success(map);
    }

    /**
     * Failures carry code 9999 and message "失败". Unlike success, they never put the success key.
     */
    public static ResponseObj failure(Object data,String details){
        ResponseObj responseObj = createResponseObj();
        responseObj.setData(data);
        responseObj.setStatus(CODE_FAIL_B, "失败",details);
        log.info("response:{}", JSON.toJSON(responseObj));
        return responseObj;
    }

    public static ResponseObj failure(String details){
        ResponseObj responseObj = createResponseObj();
        // The data key is kept with an empty string rather than left out.
        responseObj.setData("");
        responseObj.setStatus(CODE_FAIL_B, "失败",details);
        log.info("response:{}", JSON.toJSON(responseObj));
        return responseObj;
    }

    public static ResponseObj createResponseObj(){

        return new ResponseObj();
    }

    public void setData(Object data){
        this.put(RESULT_DATA, data);
    }

    /**
     * Each call replaces the whole status map. Details may be empty, as success passes "".
     */
    public void setStatus(String code, String msg,String details){
        Map<String,String> statusInfo = new HashMap<>();
        statusInfo.put(CODE,code);
        statusInfo.put(MSG,msg);
        statusInfo.put(DETAILS,details);
        this.put(RESULT_STATUS,statusInfo);
    }


    public void setSuccess(){
        this.put("success",true);
    }
}
