/*
 * Contract for saving, updating and fetching RedisCpsInfo records keyed by vehicle VIN.
 */
package com.elromex.access.rpc.service;

import com.elromex.access.rpc.entity.cps.RedisCpsInfo;

public interface CpsDataService {
    void saveCpsInfo(RedisCpsInfo redisCpsInfo);

    void updateCpsInfo(RedisCpsInfo redisCpsInfo);

    RedisCpsInfo getCpsInfoByTaskno(String vin, String taskno);

    /**
     * Finds a record for the VIN and port code between startTime and endTime.
     */
    RedisCpsInfo getCpsInfoByPortcode(String vin, long startTime, long endTime, String portcode);

    void updateCpsInfoSendStatus(RedisCpsInfo redisCpsInfo);

    void updateCpsInfoVehicleStatus(RedisCpsInfo redisCpsInfo);
}
