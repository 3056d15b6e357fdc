/*
 * Stores and looks up terminal and vehicle records in two tables over Spring JDBC, joined on
 * terminal_num. insertTboxInfo writes one TboxInfo into both tables as upserts inside a single
 * transaction. The three queries read joined rows back, map columns onto beans by alias, and
 * return the first row or null.
 */
package com.elromex.access.rpc.service.Impl;

import com.elromex.access.rpc.entity.vehicle.TboxInfo;
import com.elromex.access.rpc.entity.vehicle.VehicleInfoDto;
import com.elromex.access.rpc.service.TboxInfoService;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class TboxInfoServiceImpl implements TboxInfoService {

    @Autowired
    @Qualifier("jdbcTemplate")
    private JdbcTemplate jdbcTemplate;

    /**
     * Both statements run in one Spring transaction, so an unchecked exception from the second
     * update also rolls back the first.
     */
    @Override
    @Transactional
    public void insertTboxInfo(TboxInfo tboxInfo) {
        // This is a MySQL upsert. On a key clash only VIN, terminal_num and UPDATE_TIME are
        // rewritten, and the other columns keep their stored values. Nine insert placeholders plus
        // three update placeholders need twelve bound values.
        String sql = "INSERT INTO vms_vehicle(vin,vehicle_num,terminal_num,chassis_num,status,vehicle_type," +
                "vehicle_type_name,plate_no,create_time)VALUE(?,?,?,?,?,?,?,?,?)" +
                "ON DUPLICATE KEY UPDATE VIN=?,terminal_num=?,UPDATE_TIME=?;";
        // Values bind strictly in placeholder order. The did value fills both vehicle_num and
        // terminal_num, vehicle type fills both chassis_num and vehicle_type, and isValid goes to
        // status.
        jdbcTemplate.update(sql,new Object[]{
                tboxInfo.getVin(),
                tboxInfo.getDid(),
                tboxInfo.getDid(),
                tboxInfo.getVehicleType(),
                tboxInfo.getIsValid(),
                tboxInfo.getVehicleType(),
                tboxInfo.getVehicleCompany(),
                tboxInfo.getPlateNo(),
                tboxInfo.getCreateTime(),
                tboxInfo.getVin(),
                tboxInfo.getDid(),
                tboxInfo.getUpdateTime()
        });
        // The terminal table gets the same upsert shape: five insert values, then sim,
        // terminal_num and update time, eight in all. The did value fills both ICCID and
        // terminal_num.
        String terminalSql = "INSERT INTO vms_terminal(sim,terminal_num,ICCID,terminal_type,create_time)VALUE(?,?,?,?,?)" +
                "ON DUPLICATE KEY UPDATE sim=?,terminal_num=?,UPDATE_TIME=?;";
        jdbcTemplate.update(terminalSql,new Object[]{
                tboxInfo.getSim(),
                tboxInfo.getDid(),
                tboxInfo.getDid(),
                tboxInfo.getVehicleType(),
                tboxInfo.getCreateTime(),
                tboxInfo.getSim(),
                tboxInfo.getDid(),
                tboxInfo.getUpdateTime()
        });
    }

    @Override
    public TboxInfo queryTboxInfo(String sim) {
        // Column aliases must match TboxInfo property names for BeanPropertyRowMapper. The left
        // join keeps a terminal that has no matching vehicle and leaves its vehicle fields null.
        List<TboxInfo> list = jdbcTemplate.query("SELECT t.sim AS sim,t.terminal_num AS did,t.terminal_type as terminalType," +
                        "v.`status` AS isValid,v.`vin` AS vin ,v.`plate_no` AS plateNo FROM vms_terminal t " +
                        "left JOIN vms_vehicle v ON t.`terminal_num`=v.`terminal_num` WHERE t.sim = ?",
                new Object[]{sim},new BeanPropertyRowMapper<>(TboxInfo.class));
        // There is no ORDER BY, so if several vehicles share the terminal_num, which one comes
        // first is not fixed.
        if (CollectionUtils.isNotEmpty(list)){
            return list.get(0);
        }
        return null;
    }

    @Override
    public VehicleInfoDto queryTboxInfoByVin(String vin) {
        // The query starts from the vehicle, so a vehicle without a terminal still yields a row,
        // with sim and terminalType null. The vin column is not selected here.
        String sql = "SELECT t.`sim`,t.`terminal_type` as terminalType,v.vehicle_type as vehicleType,v.vehicle_num as vehicleNum " +
                "FROM vms_vehicle v LEFT JOIN vms_terminal t ON t.`terminal_num`=v.`terminal_num` WHERE v.`vin` = ?";
        List<VehicleInfoDto> list = jdbcTemplate.query(sql, new Object[]{vin}, new BeanPropertyRowMapper<>(VehicleInfoDto.class));
        if (CollectionUtils.isNotEmpty(list)){
            return list.get(0);
        }
        return null;
    }

    @Override
    public VehicleInfoDto queryTboxInfoByVehicleNum(String vehicleNum) {
        // This is the same join as the vin lookup, but it is keyed by vehicle_num and also selects
        // vin.
        String sql = "SELECT t.`sim`,t.`terminal_type` as terminalType,v.vehicle_type as vehicleType,v.vehicle_num as vehicleNum, v.`vin` " +
                "FROM vms_vehicle v LEFT JOIN vms_terminal t ON t.`terminal_num`=v.`terminal_num` WHERE v.`vehicle_num` = ?";
        List<VehicleInfoDto> list = jdbcTemplate.query(sql, new Object[]{vehicleNum}, new BeanPropertyRowMapper<>(VehicleInfoDto.class));
        if (CollectionUtils.isNotEmpty(list)){
            return list.get(0);
        }
        return null;
    }
}
