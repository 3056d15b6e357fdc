/*
 * Dictionary entry with dictId, parentId, code and descrip; Lombok generates the accessors.
 */
package com.elromex.access.rpc.entity.functionDto;

import lombok.Data;

@Data
public class DictDto {
    private int dictId;
    private int parentId;
    private String code;
    private String descrip;
}
