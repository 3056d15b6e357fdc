/*
 * Request body for the file command that Down8105 converts. Lombok @Data generates its accessors.
 * Only sim and word are required, since which other fields are written depends on word.
 */
package com.elromex.access.rpc.entity;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class Req8105 extends BaseReq {
    @NotNull(message = "命令字不能为空,取值1，2，3，4，5，6")
    @ApiModelProperty(value = "word",required = true,dataType = "byte",position = 2)
    private Integer word;
    @ApiModelProperty(value = "ftp地址",dataType = "String",position = 3)
    private String ftpAddr;
    @ApiModelProperty(value = "文件地址",dataType = "String",position = 4)
    private String filePath;
    /**
     * Down8105 writes this as two bytes, so only values from 0 to 65535 arrive unchanged.
     */
    @ApiModelProperty(value = "文件地址",dataType = "int",position = 5)
    private Integer internal;
    @ApiModelProperty(value = "要删除的文件位置",dataType = "int",position = 6)
    private Integer deleteFileLocation;
    @ApiModelProperty(value = "要删除的文件名称",dataType = "int",position = 7)
    private String deleteFileName;
}
