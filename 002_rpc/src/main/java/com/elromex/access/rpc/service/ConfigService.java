/*
 * Contract for looking up one configuration parameter DTO by its key.
 */
package com.elromex.access.rpc.service;

import com.elromex.access.rpc.entity.functionDto.ConfigParamDto;

public interface ConfigService {
    ConfigParamDto queryConfigParam(String paramKey);

}
