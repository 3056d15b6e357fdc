/*
 * Contract that returns every crane map configuration as a list of DTOs.
 */
package com.elromex.access.rpc.service;

import com.elromex.access.rpc.entity.crane.CraneMapConfigDto;

import java.util.List;

public interface CraneMapConfigService {
    List<CraneMapConfigDto> queryAllMapConfi();
}
