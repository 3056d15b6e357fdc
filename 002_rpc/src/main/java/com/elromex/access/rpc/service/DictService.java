/*
 * Contract for fetching one dictionary entry DTO by its key.
 */
package com.elromex.access.rpc.service;

import com.elromex.access.rpc.entity.functionDto.DictDto;

public interface DictService {
    DictDto queryDict(String paramKey);

}
