/*
 * Request to start or stop audio/video on a channel. Bean validation requires channel, dataType,
 * controlType and hdType as well as the inherited sim. Down9101.initDown9101 copies every field,
 * including the two RTMP values.
 */
package com.elromex.access.rpc.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

public class Req9101 extends BaseReq{

    /**
     * NotNull checks presence only and no range is enforced, so a channel of 300 passes validation
     * even though Down9101's comment describes a byte where 255 means all channels.
     */
    @NotNull(message = "通道号不能为空")
    @ApiModelProperty(value = "channel",required = true,dataType = "byte",position = 2,example = "1")
    private Integer channel;
    @NotNull(message = "数据类型不能为空")
    @ApiModelProperty(value = "0：音视频;1视频",required = true,dataType = "byte",position = 3,example = "1")
    private Integer dataType;
    @NotNull(message = "控制类型不能为空")
    @ApiModelProperty(value = "0：开始；1停止",required = true,dataType = "byte",position = 4)
    private Integer controlType;
    @NotNull(message = "码流类型不能为空")
    @ApiModelProperty(value = "0：标清；1：高清",required = true,dataType = "byte",position = 5,example = "1")
    private Integer hdType;

    /**
     * JsonIgnore drops the RTMP fields from JSON binding in both directions: a client cannot set
     * them and responses do not show them, so they hold only what code puts there through the
     * setters.
     */
    @JsonIgnore
    private Integer rtmpAddrLen;
    @JsonIgnore
    private String rtmpAddr;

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
