/*
 * Carries one configuration key/value pair with its id and status flag; Lombok generates the
 * accessors.
 */
package com.elromex.access.rpc.entity.functionDto;

import lombok.Data;

@Data
public class ConfigParamDto {
    private int id;
    private String paramKey;//参数键
    private String paramValue;//参数值
    private int status;// '0有效；1无效'
}
