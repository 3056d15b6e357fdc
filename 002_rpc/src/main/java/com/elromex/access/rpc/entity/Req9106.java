/*
 * Carries a request for a terminal to push its audio and video stream to a given server: the
 * target IP and port, camera standard, resolution and stored quality, plus audio storage and clip
 * lengths. Lombok @Data generates the accessors. When the object is validated, Bean Validation's
 * @NotNull rejects a null in any of the first five fields.
 */
package com.elromex.access.rpc.entity;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotNull;

/**
 * 请求推送音视频码流到指定服务器
 */
@Data
public class Req9106 extends BaseReq{
    @NotNull(message = "服务器IP不能为空")
    @ApiModelProperty(value = "服务器IP", required = true, dataType = "String", position = 2, example = "203.0.113.10")
    private String serverIP;

    @NotNull(message = "端口不能为空")
    @ApiModelProperty(value = "端口号", required = true, dataType = "int", position = 3, example = "1935")
    private Integer port;

    @NotNull(message = "摄像头的制式配置不能为空")
    @ApiModelProperty(value = "1代表N制式；2代表 P制式", required = true, dataType = "int", position = 4, example = "1")
    private Integer pal;

    @NotNull(message = "摄像头的像素不能为空")
    @ApiModelProperty(value = "1代表720P；2代表1080P", required = true, dataType = "int", position = 5, example = "2")
    private Integer pixel;

    @NotNull(message = "视频存储的清晰度不能为空")
    @ApiModelProperty(value = "0：30万像素；1:100万像素;2:200万像素", required = true, dataType = "int", position = 6, example = "2")
    private Integer vedioQuality;

    @ApiModelProperty(value = "1存储（默认值）；0不存储（触发时存储）", required = true, dataType = "int", position = 7)
    private Integer audioSave = 1;

    /**
     * An omitted duration stays at its default of 1 minute.
     */
    @ApiModelProperty(value = "默认1分钟，单位分钟，最多5分钟", required = true, dataType = "byte", position = 8, example = "1")
    private Integer vedioDuration = 1;

    @ApiModelProperty(value = "默认1分钟，单位分钟，最多5分钟", required = true, dataType = "byte", position = 9)
    private Integer audioDuration = 1;

}
