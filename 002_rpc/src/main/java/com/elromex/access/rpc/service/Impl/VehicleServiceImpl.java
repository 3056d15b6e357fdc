/*
 * Saves vehicle command feedback and looks up vehicle and ship data through one injected
 * JdbcTemplate, using positional ? placeholders in every statement. saveRecords writes
 * emergency-stop feedback and queryLastEmergencyRecord reads it back from the same
 * vms_vehicle_emergency_stop table. Remote instructions and remote power feedback each get one
 * insert. No state is kept between calls apart from the template.
 */
package com.elromex.access.rpc.service.Impl;

import com.elromex.access.rpc.entity.Ecommand.DownE004;
import com.elromex.access.rpc.entity.Fcommand.DownF009;
import com.elromex.access.rpc.entity.functionDto.RemoteInstructionDto;
import com.elromex.access.rpc.entity.vehicle.CargoShipConfigInfo;
import com.elromex.access.rpc.service.VehicleService;

import java.util.Calendar;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class VehicleServiceImpl implements VehicleService {

    /**
     * The qualifier selects the bean named jdbcTemplate, even when other JdbcTemplate beans exist.
     */
    @Autowired
    @Qualifier("jdbcTemplate")
    private JdbcTemplate jdbcTemplate;

    @Override
    public void saveRecords(DownE004 downE004){
        // Type 1 rows are saved without parent_id, and every other type also stores getParentId().
        // byteValue() unboxes the type, so a null type throws before any insert.
        if (downE004.getEmergencyType().byteValue() == 1){
            String sql = "INSERT INTO vms_vehicle_emergency_stop(vin,emergency_type,receive_time,feedback_time,result)" +
                    "VALUE(?,?,?,?,?)";
            // The array order must match the column list, or values land silently in the wrong
            // columns.
            jdbcTemplate.update(sql,new Object[]{
                    downE004.getVin(),
                    downE004.getEmergencyType(),
                    downE004.getReceiveTime(),
                    downE004.getFeedbackTime(),
                    downE004.getResult()
            });
        }else {
            String sql = "INSERT INTO vms_vehicle_emergency_stop(parent_id,vin,emergency_type,receive_time,feedback_time,result)" +
                    "VALUE(?,?,?,?,?,?)";
            jdbcTemplate.update(sql,new Object[]{
                    downE004.getParentId(),
                    downE004.getVin(),
                    downE004.getEmergencyType(),
                    downE004.getReceiveTime(),
                    downE004.getFeedbackTime(),
                    downE004.getResult()
            });
        }
    }

    @Override
    public int queryLastEmergencyRecord(DownE004 downE004 ) {
        // The cutoff is five calendar days back with the clock time kept, e.g. a call at 10:30 on
        // the 20th counts only rows received after 10:30 on the 15th.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE,-5);
        // MAX over no rows still returns one row holding NULL, so queryForObject gives null here
        // instead of throwing.
        Integer id = jdbcTemplate.queryForObject("SELECT MAX(id) FROM `vms_vehicle_emergency_stop` t" +
                " WHERE t.`emergency_type` = 1 AND t.`result` = 1 AND t.`receive_time` > ? and t.vin = ?",
                new Object[]{calendar.getTime(),downE004.getVin()},Integer.class);
        // 0 means no successful type 1 record for this vin within the window.
        if (id != null){
            return id;
        }
        return 0;
    }

    @Override
    public void saveRemoteInstruction(RemoteInstructionDto instructionDto) {
        String sql = "insert into `vms_vehicle_remote_instruction` (instruction_type,vin,mac,instruction," +
                "instruction_content,result,create_time,update_time,task_id) VALUE (?,?,?,?,?,?,?,?,?)";
        jdbcTemplate.update(sql, new Object[]{
                instructionDto.getInstructionType(),
                instructionDto.getVin(),
                instructionDto.getMac(),
                instructionDto.getInstruction(),
                instructionDto.getInstructionContent(),
                instructionDto.getResult(),
                instructionDto.getCreateTime(),
                instructionDto.getUpdateTime(),
                instructionDto.getTaskId()
        });
    }

    @Override
    public Integer getVehicleType(String vin) {
        // queryForObject needs exactly one row, so an unknown or duplicated vin throws a Spring
        // data-access exception.
        return jdbcTemplate.queryForObject("SELECT vehicle_type FROM `vms_vehicle` where `vin` = ?", new Object[]{vin}, Integer.class);
    }

    @Override
    public CargoShipConfigInfo queryShipConfig(String voyageNo, String bridgeNo) {
        // The columns are aliased to property names so BeanPropertyRowMapper can fill code,
        // bridgeNo and laneNo, and voyageNo is matched against code.
        List<CargoShipConfigInfo> list = jdbcTemplate.query(
                "SELECT code as code, bridge_no as bridgeNo,lane_no as laneNo FROM `cargo_ship_config_info`" +
                        " t WHERE t.`code` = ? and t.`bridge_no` = ? and t.`is_active` = ?", new Object[]{voyageNo, bridgeNo, 1},
                new BeanPropertyRowMapper<>(CargoShipConfigInfo.class));
        // When several active rows match, the first returned wins, since no ORDER BY fixes the
        // order.
        if (CollectionUtils.isNotEmpty(list)){
            return list.get(0);
        }
        return null;
    }

    @Override
    public void saveRemotePower(DownF009 downF009) {
        String sql = "INSERT INTO vms_remote_power(vin,power_type,receive_time,feedback_time,result) VALUE (?,?,?,?,?)";
        // The DTO's status goes into the power_type column.
        jdbcTemplate.update(sql,new Object[]{
                downF009.getVin(),
                downF009.getStatus(),
                downF009.getReceiveTime(),
                downF009.getFeedbackTime(),
                downF009.getResult()
        });
    }
}
