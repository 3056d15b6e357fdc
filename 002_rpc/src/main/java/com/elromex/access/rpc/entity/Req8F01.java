/*
 * Request body naming a directory by location and name; both fields must be non-null under bean
 * validation, and Lombok's @Data generates their accessors.
 */
package com.elromex.access.rpc.entity;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class Req8F01 extends BaseReq{

    @NotNull(message = "目录位置，1为终端本地，2为终端sd")
    @ApiModelProperty(value = "目录位置",required = true,dataType = "byte",position = 2,example = "1")
    private Integer dirPosition;
    @NotNull(message = "目录名称")
    @ApiModelProperty(value = "目录名称",required = true,dataType = "String",position = 3)
    private String dirName;
}
