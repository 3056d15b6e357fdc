/*
 * Declares storage of TboxInfo records and lookups by SIM, returning TboxInfo, or by VIN or
 * vehicle number, returning VehicleInfoDto.
 */
package com.elromex.access.rpc.service;

import com.elromex.access.rpc.entity.vehicle.TboxInfo;
import com.elromex.access.rpc.entity.vehicle.VehicleInfoDto;

public interface TboxInfoService {
    void insertTboxInfo(TboxInfo tboxInfo);

    TboxInfo queryTboxInfo(String sim);

    VehicleInfoDto queryTboxInfoByVin(String vin);

    VehicleInfoDto queryTboxInfoByVehicleNum(String vehicleNum);
}
