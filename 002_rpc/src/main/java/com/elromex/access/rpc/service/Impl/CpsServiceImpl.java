/*
 * Stores and reads per-task CPS records in vms_cps_info through the default JdbcTemplate. A record
 * is created with only vin, task number and port code, and is later filled by the update methods
 * keyed on task_no. It is read back either as the newest unprocessed record for a port within a
 * time window or by vin and task number. The column aliases in the selects are what let
 * BeanPropertyRowMapper fill the RedisCpsInfo properties.
 */
package com.elromex.access.rpc.service.Impl;

import com.elromex.access.rpc.entity.cps.RedisCpsInfo;
import com.elromex.access.rpc.service.CpsDataService;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class CpsServiceImpl implements CpsDataService {
    @Autowired
    @Qualifier("jdbcTemplate")
    private JdbcTemplate jdbcTemplate;

    @Override
    public RedisCpsInfo getCpsInfoByPortcode(String vin, long startTime, long endTime, String portCode) {
        RedisCpsInfo redisCpsInfo = null;
        List<RedisCpsInfo> list = null;
        // startTime and endTime are compared with create_time in epoch milliseconds, and both
        // bounds are exclusive; only rows with processing_status 0 qualify, a column that
        // updateCpsInfo can change.
        String sql = "select vin,task_no as taskNo,recovery_status as recoveryCPS, last_vehicle_status as lastStatus, current_vehicle_status as currentStatus,port_code as portCode" +
                " from vms_cps_info where 1 = 1" +
                " and unix_timestamp(create_time) * 1000 > ?"+
                " and unix_timestamp(create_time) * 1000 < ?"+
                " and processing_status = 0 and port_code = ? ";
        // The bound values follow placeholder order, so vin is appended last; with a blank vin,
        // the newest matching row for the port is returned whatever its vin.
        if (StringUtils.isNotBlank(vin)) {
            sql = sql + " and vin = ? order by create_time desc limit 1";
            list = jdbcTemplate.query(sql, new Object[]{startTime,endTime,portCode,vin}, new BeanPropertyRowMapper(RedisCpsInfo.class));
            if (CollectionUtils.isNotEmpty(list)) {
                redisCpsInfo = list.get(0);
            }
        } else {
            sql = sql + " order by create_time desc limit 1";
            list = jdbcTemplate.query(sql, new Object[]{startTime,endTime,portCode}, new BeanPropertyRowMapper(RedisCpsInfo.class));
            if (CollectionUtils.isNotEmpty(list)) {
                redisCpsInfo = list.get(0);
            }
        }
        // Null when no row matches; limit 1 keeps the list to at most one element.
        return redisCpsInfo;
    }

    @Override
    public RedisCpsInfo getCpsInfoByTaskno(String vin, String taskNo) {
        RedisCpsInfo redisCpsInfo = null;
        List<RedisCpsInfo> list = null;
        // Only vin, task number, success status and send status are selected; the other
        // RedisCpsInfo properties keep their defaults.
        String sql = "select vin,task_no as taskNo,success_status as successStatus,send_status as sendCpsStatus from vms_cps_info where vin = ? and task_no = ?";
        list = jdbcTemplate.query(sql, new Object[]{vin, taskNo}, new BeanPropertyRowMapper(RedisCpsInfo.class));
        if (CollectionUtils.isNotEmpty(list)) {
            redisCpsInfo = list.get(0);
        }
        return redisCpsInfo;
    }

    @Override
    public void saveCpsInfo(RedisCpsInfo redisCpsInfo) {
        // The remaining columns get whatever the table supplies for them.
        String sql = "insert into vms_cps_info(vin,task_no,port_code) value (?,?,?)";
        jdbcTemplate.update(sql, new Object[]{redisCpsInfo.getVin(), redisCpsInfo.getTaskNo(), redisCpsInfo.getPortCode()});
    }

    @Override
    public void updateCpsInfo(RedisCpsInfo redisCpsInfo) {
        // Every row with the given task_no is overwritten, and each of the eight status columns
        // takes the object's value, so the object must carry all of them, not just the ones being
        // changed.
        String sql = "update vms_cps_info set check_num = ?,send_status = ?,receive_status = ?,manual_access_status = ?,success_status = ?,processing_status = ?,error_flag = ?, recovery_status = ? where task_no = ?";
        jdbcTemplate.update(sql, new Object[]{
                redisCpsInfo.getCheckNum(),
                redisCpsInfo.getSendCpsStatus(),
                redisCpsInfo.getCurrentCpsReceiveStatus(),
                redisCpsInfo.getManualAccessRequired(),
                redisCpsInfo.getSuccessStatus(),
                redisCpsInfo.getProcessStatus(),
                redisCpsInfo.getErrorFlag(),
                redisCpsInfo.getRecoveryCPS(),
                redisCpsInfo.getTaskNo()});
    }

    @Override
    public void updateCpsInfoSendStatus(RedisCpsInfo redisCpsInfo) {
        String sql = "update vms_cps_info set send_status = ? where task_no = ?";
        jdbcTemplate.update(sql, new Object[]{redisCpsInfo.getSendCpsStatus(), redisCpsInfo.getTaskNo()});
    }

    @Override
    public void updateCpsInfoVehicleStatus(RedisCpsInfo redisCpsInfo) {
        // These are the columns that getCpsInfoByPortcode reads back as lastStatus and
        // currentStatus.
        String sql = "update vms_cps_info set last_vehicle_status = ?, current_vehicle_status = ? where task_no = ?";
        jdbcTemplate.update(sql, new Object[]{redisCpsInfo.getLastStatus(), redisCpsInfo.getCurrentStatus(), redisCpsInfo.getTaskNo()});
    }
}
