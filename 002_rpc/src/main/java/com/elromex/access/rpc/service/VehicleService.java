package com.elromex.access.rpc.service;

import com.elromex.access.rpc.entity.Ecommand.DownE004;
import com.elromex.access.rpc.entity.Fcommand.DownF009;
import com.elromex.access.rpc.entity.functionDto.RemoteInstructionDto;
import com.elromex.access.rpc.entity.vehicle.CargoShipConfigInfo;

/**
 * Gate access records, remote instructions, vehicle type, ship config and remote power.
 */
public interface VehicleService {
    /**
     * @param record 门禁记录
     */
    void saveRecords(DownE004 record);

    /**
     * @param record 门禁记录
     * @return
     */
    int queryLastEmergencyRecord(DownE004 record);
    /**
     * @param instruction 远程指令
     */
    void saveRemoteInstruction(RemoteInstructionDto instruction);
    /**
     * @param vin 车架号
     * @return
     */
    Integer getVehicleType(String vin);
    /**
     *
     * @param voyageNo 货轮编码
     * @param bridgeNo 进港桥机编号
     * @return
     */
	CargoShipConfigInfo queryShipConfig(String voyageNo, String bridgeNo);
	
	/**
	 * save remote power
	 * @param remotePower
	 */
	void saveRemotePower(DownF009 remotePower);
	
}
