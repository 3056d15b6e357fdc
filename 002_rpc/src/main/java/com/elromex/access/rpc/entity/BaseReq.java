/*
 * Base request that carries the terminal's sim number, which bean validation requires to be
 * present and made only of digits; the command requests extend it.
 */
package com.elromex.access.rpc.entity;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

public class BaseReq implements Serializable {

    /**
     * The digits-only rule matters because each Down class turns this string into a long with
     * Long.valueOf.
     */
    @NotNull(message = "sim不能为空")
    @Pattern(regexp = "^[0-9]*$" ,message = "sim必须是数字")
    @ApiModelProperty(value = "sim",required = true,dataType = "String",position = 1,example = "13888888888")
    private String sim;

    public void setSim(String sim) {
        this.sim = sim;
    }

    public String getSim() {
        return sim;
    }
}
