/*
 * Contract to query position records that match QueryPositionDto criteria and to insert a new one.
 */
package com.elromex.access.rpc.service;

import com.elromex.access.rpc.entity.task.PositionDto;
import com.elromex.access.rpc.entity.task.QueryPositionDto;

import java.util.List;

public interface PositionService {
    List<PositionDto> getPositionInfo(QueryPositionDto qpd);

    void insertPositionInfo(PositionDto positionInfo);

}
