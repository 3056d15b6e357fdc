/*
 * Holds an audio/video control command for one terminal channel: the channel, audio-and-video or
 * video only, start or stop, and standard or high definition, plus an RTMP address and its length.
 * initDown9101 copies all of these and the parsed sim from a Req9101 and returns this for
 * chaining.
 */
package com.elromex.access.rpc.entity;

import com.elromex.access.common.xy_808.Xy808Command;

public class Down9101 extends Xy808Command {

    // byte(255 所有通道)   //音视频通道号     1开始
    private Integer channel;
    /**
     * byte
     * 数据类型
     * 0：音视频；1：视频；
     */
    private Integer dataType;
    /**
     * byte
     * 控制类型
     * 0：开始；
     * 1：停止；
     */
    private Integer controlType;
    /**
     * byte
     * 0：标清；
     * 1：高清；
     */
    private Integer hdType;
    
    /**
     * Both RTMP values come from Req9101 fields that Jackson ignores, so they hold only what code
     * set through that request's setters, not anything from request JSON.
     */
    private Integer rtmpAddrLen;
    private String rtmpAddr;

    /**
     * The sim is parsed first; a digits-only sim too long for a long throws NumberFormatException
     * and leaves the other fields unset.
     */
    public Down9101 initDown9101(Req9101 req9101) {
        this.setSim(Long.valueOf(req9101.getSim()));
        this.channel = req9101.getChannel();
        this.dataType = req9101.getDataType();
        this.controlType = req9101.getControlType();
        this.hdType = req9101.getHdType();
        this.rtmpAddrLen = req9101.getRtmpAddrLen();
        this.rtmpAddr = req9101.getRtmpAddr();
        return this;
    }

    public Integer getChannel() {
        return channel;
    }

    public Integer getDataType() {
        return dataType;
    }

    public Integer getControlType() {
        return controlType;
    }

    public Integer getHdType() {
        return hdType;
    }

    public Integer getRtmpAddrLen() {
        return rtmpAddrLen;
    }

    public String getRtmpAddr() {
        return rtmpAddr;
    }

    public void setChannel(Integer channel) {
        this.channel = channel;
    }

    public void setDataType(Integer dataType) {
        this.dataType = dataType;
    }

    public void setControlType(Integer controlType) {
        this.controlType = controlType;
    }

    public void setHdType(Integer hdType) {
        this.hdType = hdType;
    }

    public void setRtmpAddrLen(Integer rtmpAddrLen) {
        this.rtmpAddrLen = rtmpAddrLen;
    }

    public void setRtmpAddr(String rtmpAddr) {
        this.rtmpAddr = rtmpAddr;
    }
}
