/*
 * Reads and writes rows of the vms_tos_orders table, where each row is one order step for a
 * vehicle identified by vin, using hand-written SQL run through one shared JdbcTemplate. Writes
 * come from DownF002Dto objects, single or batched, and are keyed by task_no with task_no_mapping,
 * by seq, or by id. Queries map columns onto DownF002Dto through column aliases, and convert
 * datetime columns to epoch milliseconds with unix_timestamp()*1000. Rows are soft-deleted by
 * setting the deleted column, never removed. Single-row lookups return null when nothing matches,
 * and list lookups over a vin or seq list return an empty list when given an empty input.
 */
package com.elromex.access.rpc.service.Impl;

import com.elromex.access.rpc.common.Constant;
import com.elromex.access.rpc.entity.Ecommand.AppRemoteDto;
import com.elromex.access.rpc.entity.Fcommand.DownF002Dto;
import com.elromex.access.rpc.service.TosOrderService;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring-managed bean with no mutable state of its own, so every call works only through the
 * injected JdbcTemplate and the database.
 */
@Component
public class TosOrderServiceImpl implements TosOrderService{

    /**
     * The Qualifier selects the bean named "jdbcTemplate", so this class uses that data source
     * when more than one template exists.
     */
    @Autowired
    @Qualifier("jdbcTemplate")
    private JdbcTemplate jdbcTemplate;

    @Override
    public void insertCommand(DownF002Dto downF002) {
        // The 29 placeholders match the 29 listed columns one to one, so the argument array below
        // must keep exactly the same order.
        String sql = "INSERT INTO vms_tos_orders(vin,task_no,parent_task_no,task_no_mapping,task_location_type,task_type,task_operation,port_code," +
                "vehicle_location,container_position,container_type,container_num,container_weight,pass_point_num,pass_point_locations,status," +
                "carton_condition,vehicle_task_type,voyage_no,receive_time,collect_time,container_size,vehicle_task_label,port_type,seq," +
                "start_time,deleted,container_id,execute_status)" +
                "VALUE(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        // receive_time is always the server's current time rather than a DTO value, and start_time
        // is turned from epoch milliseconds into a Date only when present, otherwise it is written
        // as SQL NULL.
        jdbcTemplate.update(sql,new Object[]{downF002.getVin(),downF002.getTaskNo(),downF002.getParentTaskNo(),downF002.getTaskNoMapping(),
                downF002.getTaskLocationType(),downF002.getTaskType(),downF002.getTaskOperation(),downF002.getPortCode(),
                downF002.getVehicleLocation(),downF002.getContainerPosition(),downF002.getContainerType(),downF002.getContainerNum(),
                downF002.getContainerWeight(),downF002.getPassPointNum(),downF002.getPassPointLocations(),downF002.getStatus(),
                downF002.getCartonCondition(),downF002.getVehicleTaskType(),downF002.getVoyageNo(),new Date(),
                downF002.getCollectTime(),downF002.getContainerSize(),downF002.getVehicleTaskLabel(),downF002.getPortType(),
                downF002.getSeq(),downF002.getStartTime() == null ? null : new Date(downF002.getStartTime()),downF002.getDeleted(),downF002.getContainerId(),downF002.getExecuteStatus()});
    }

    @Override
    public DownF002Dto queryCommandByTaskNoMapping(String taskNoMapping) {
        // The subquery picks the highest id carrying this mapping, skipping rows with status 41,
        // so at most one row is returned, and it is the one inserted last. For example, ids 7
        // (status 41) and 5 (status 0) with the same mapping give row 5.
        List<DownF002Dto> list = jdbcTemplate.query("SELECT vto.`id` AS id,vto.`vin` AS vin,vto.`task_no` AS taskNo,vto.`task_no_mapping` AS taskNoMapping," +
                "       vto.`task_location_type` AS taskLocationType,vto.`task_type` AS taskType,vto.`task_operation` AS taskOperation," +
                "       vto.`container_id` AS containerId,vto.`port_code` AS portCode,vto.`container_num` AS containerNum,vto.deleted as deleted," +
                "       vto.`status` AS status, vto.`vehicle_location` AS vehicleLocation ,unix_timestamp(vto.end_time)*1000 as endTime," +
                "        vto.task_operation AS taskOperation,vto.pass_point_num AS passPointNum,vto.pass_point_locations passPointLocations,vto.longitude longitude," +
                "        vto.latitude latitude, vto.voyage_no voyageNo,unix_timestamp(vto.pass_point_time1)*1000 as passPointTime1," +
                "unix_timestamp(vto.pass_point_time2)*1000 as passPointTime2" +
                "  FROM vms_tos_orders vto WHERE vto.`id` = (SELECT MAX(t.id) FROM vms_tos_orders t WHERE t.`task_no_mapping` = ? and t.`status` != 41) ",new Object[]{taskNoMapping}, new BeanPropertyRowMapper(DownF002Dto.class));
        // An empty result gives null, so callers must check for it.
        if (CollectionUtils.isNotEmpty(list)){
            return list.get(0);
        }
        return null;
    }

    @Override
    public DownF002Dto queryCommandByTaskNo(String taskNo) {
        // task_no is not unique here, so several rows may match, and only the first one returned
        // by the database is kept.
        List<DownF002Dto> list = jdbcTemplate.query("SELECT vto.`id` AS id,vto.`vin` AS vin,vto.`task_no` AS taskNo,vto.`task_no_mapping` AS taskNoMapping," +
                "       vto.`task_location_type` AS taskLocationType,vto.`task_type` AS taskType,vto.`task_operation` AS taskOperation," +
                "       vto.`container_id` AS containerId,vto.`port_code` AS portCode,vto.`container_num` AS containerNum," +
                "       vto.`status` AS STATUS FROM vms_tos_orders vto WHERE vto.`task_no` = ? ",new Object[]{taskNo}, new BeanPropertyRowMapper(DownF002Dto.class));
        if (CollectionUtils.isNotEmpty(list)){
            return list.get(0);
        }
        return null;
    }

    @Override
    public List<DownF002Dto> queryCommandListByTaskNo(String taskNo) {
        // Same query as queryCommandByTaskNo but returns every match. When nothing matches it
        // returns null, not an empty list, unlike queryCommandByTaskNoList.
        List<DownF002Dto> list = jdbcTemplate.query("SELECT vto.`id` AS id,vto.`vin` AS vin,vto.`task_no` AS taskNo,vto.`task_no_mapping` AS taskNoMapping," +
                "       vto.`task_location_type` AS taskLocationType,vto.`task_type` AS taskType,vto.`task_operation` AS taskOperation," +
                "       vto.`container_id` AS containerId,vto.`port_code` AS portCode,vto.`container_num` AS containerNum," +
                "       vto.`status` AS STATUS FROM vms_tos_orders vto WHERE vto.`task_no` = ? ",new Object[]{taskNo}, new BeanPropertyRowMapper(DownF002Dto.class));
        if (CollectionUtils.isNotEmpty(list)){
            return list;
        }
        return null;
    }

    @Override
    public List<DownF002Dto> queryWaitForExecutionCommandByVin(List<String> vinList, long beginDate, long endDate) {
        // Returns early so the IN clause below is never built with zero placeholders.
        if (CollectionUtils.isEmpty(vinList)){
            return new ArrayList<>();
        }
        // Builds one "?" per vin and binds the vins as parameters in the same order. For three
        // vins the buffer becomes "?,?,?," and the trailing comma is cut off below.
        StringBuffer vinBuf = new StringBuffer();
        List<Object> args = new ArrayList<>();
        for (String vin : vinList){
            vinBuf.append("?,");
            args.add(vin);
        }
        String vins = vinBuf.substring(0,vinBuf.length()-1);
        // For each vin the subquery keeps the lowest id among rows with status 0 or 67,
        // task_operation 0, container size 40 and collect_time in the half-open window [beginDate,
        // endDate). So each vin yields at most one row, its earliest-inserted match.
        String sql = "SELECT vto.`id` AS id,vto.`vin` AS vin,vto.`task_no` AS taskNo,vto.`task_no_mapping` AS taskNoMapping,"+
                "vto.`task_location_type` AS taskLocationType,vto.`task_type` AS taskType,vto.`task_operation` AS taskOperation,"+
                "vto.`container_id` AS containerId,vto.`port_code` AS portCode,vto.`container_num` AS containerNum,"+
                "vto.`status` AS STATUS,vto.`vehicle_location` AS vehicleLocation,vto.`container_position` AS containerPosition,"+
                "vto.`container_size` AS containerSize,vto.`carton_condition` AS cartonCondition,vto.`collect_time` AS collectTime,"+
                "vto.`container_type` AS containerType,vto.`container_weight` AS containerWeight,vto.`deleted` AS deleted,"+
                "vto.`port_type` AS portType,unix_timestamp(vto.`receive_time`)*1000 AS receiveTime,unix_timestamp(vto.`update_time`)*1000 AS updateTime,"+
                "vto.`vehicle_task_label` AS vehicleTaskLabel,vto.`voyage_no` AS voyageNo,vto.`vehicle_task_type` AS vehicleTaskType,"+
                "vto.`latitude` AS latitude,vto.`longitude` AS longitude,vto.`seq` AS seq ,vto.`parent_task_no` AS parentTaskNo,vto.`container_label` AS containerLabel,vto.task_source as taskSource "+
                " FROM vms_tos_orders vto WHERE vto.`id` in (SELECT MIN(t.id) FROM vms_tos_orders t WHERE t.`vin` in ("+vins+") and (t.`status` = 0 or t.`status` = 67) " +
                "and t.`task_operation` = 0 and t.container_size = 40  AND t.`collect_time` >= ? AND t.`collect_time` < ? " +
                " group by t.`vin`) ";
        // The two time bounds follow the IN list in the SQL, so they must be added after all the
        // vins.
        args.add(beginDate);
        args.add(endDate);
        return jdbcTemplate.query(sql,args.toArray(),new BeanPropertyRowMapper(DownF002Dto.class));
    }

    @Override
    public DownF002Dto queryLatestCommandByVin(String vin, long date) {
        // Picks the newest row, by highest id, for this vin with collect_time after the given
        // date, a non-zero status and task_location_type 1 or 5. The filter is strictly greater
        // than, so a row collected exactly at the given date is excluded.
        List<DownF002Dto> list = jdbcTemplate.query("SELECT vto.`id` AS id,vto.`vin` AS vin,vto.`task_no` AS taskNo,vto.`task_no_mapping` AS taskNoMapping,"+
                "vto.`task_location_type` AS taskLocationType,vto.`task_type` AS taskType,vto.`task_operation` AS taskOperation,"+
                "vto.`container_id` AS containerId,vto.`port_code` AS portCode,vto.`container_num` AS containerNum,"+
                "vto.`status` AS STATUS,vto.`vehicle_location` AS vehicleLocation,vto.`container_position` AS containerPosition,"+
                "vto.`container_size` AS containerSize,vto.`carton_condition` AS cartonCondition,vto.`collect_time` AS collectTime,"+
                "vto.`container_type` AS containerType,vto.`container_weight` AS containerWeight,vto.`deleted` AS deleted,"+
                "vto.`port_type` AS portType,unix_timestamp(vto.`receive_time`)*1000 AS receiveTime,unix_timestamp(vto.`update_time`)*1000 AS updateTime,"+
                "vto.`vehicle_task_label` AS vehicleTaskLabel,vto.`voyage_no` AS voyageNo,vto.`vehicle_task_type` AS vehicleTaskType,vto.seq as seq " +
                " FROM vms_tos_orders vto WHERE vto.`id` = (SELECT MAX(t.id) FROM vms_tos_orders t WHERE t.`vin` = ? AND t.`collect_time` > ? and t.status != 0 and t.task_location_type in (1,5)) ",
                new Object[]{vin,date},new BeanPropertyRowMapper(DownF002Dto.class));
        if (CollectionUtils.isNotEmpty(list)){
            return list.get(0);
        }
        return null;
    }

    @Override
    @Transactional
    public void updateCommandByTaskNo(DownF002Dto downF002) {
        // The branch depends on which times are set. A start time writes status, start and end.
        // Only an end time writes status, latitude, longitude and end. Neither writes status and
        // the deleted flag, with a null flag stored as 0. The start-time branch wins when both are
        // set.
        if (downF002.getStartTime() !=  null){
            // Matches on both task_no and task_no_mapping, so only the rows of this one mapping
            // under the task are changed.
            String sql = "UPDATE `vms_tos_orders` t2 SET t2.`status` = ?,t2.start_time=?,t2.end_time=? WHERE t2.`task_no` = ? and t2.`task_no_mapping` = ?";
            // A null end time is written as SQL NULL here, which clears any end_time stored
            // earlier.
            jdbcTemplate.update(sql,new Object[]{downF002.getStatus(),new Date(downF002.getStartTime()),downF002.getEndTime() == null ? null : new Date(downF002.getEndTime()),
                    downF002.getTaskNo(),downF002.getTaskNoMapping()});
        } else if (downF002.getEndTime() != null) {
            String sql = "UPDATE `vms_tos_orders` t2 SET t2.`status` = ?,t2.`latitude` = ?,t2.`longitude` = ?,t2.end_time=? WHERE t2.`task_no` = ? and t2.`task_no_mapping` = ?";
            jdbcTemplate.update(sql,new Object[]{downF002.getStatus(),downF002.getLatitude(),downF002.getLongitude(),new Date(downF002.getEndTime()),
                    downF002.getTaskNo(),downF002.getTaskNoMapping()});
        } else {
            String sql = "UPDATE `vms_tos_orders` t2 SET t2.`status` = ?,t2.deleted= ? WHERE t2.`task_no` = ? and t2.`task_no_mapping` = ?";
            jdbcTemplate.update(sql,new Object[]{downF002.getStatus(),downF002.getDeleted() == null ? 0 : downF002.getDeleted(),downF002.getTaskNo(),
                    downF002.getTaskNoMapping()});
        }
    }

    @Override
    @Transactional
    public void updateForceCancelByTaskNo(DownF002Dto downF002) {
        // Only status 54 also writes status and end_time. Every other status changes
        // task_operation alone and leaves the stored status as it is. getStatus is compared after
        // unboxing, so a null status throws NullPointerException.
        if (downF002.getStatus() == 54){
            String sql = "UPDATE `vms_tos_orders` t2 SET t2.`status` = ?,t2.`end_time` = ?,t2.task_operation=? WHERE t2.`task_no` = ?";
            // The end time is unboxed into a Date, so a DTO with status 54 must carry an end time
            // or the call throws before any SQL runs.
            jdbcTemplate.update(sql,new Object[]{downF002.getStatus(),new Date(downF002.getEndTime()),downF002.getTaskOperation(),downF002.getTaskNo()});
        } else {
            String sql = "UPDATE `vms_tos_orders` t2 SET t2.task_operation=? WHERE t2.`task_no` = ?";
            jdbcTemplate.update(sql,new Object[]{downF002.getTaskOperation(),downF002.getTaskNo()});
        }

    }

    @Override
    @Transactional
    public void batchUpdateCommandByTaskNo(List<DownF002Dto> list) {
        // One statement is prepared once and run once per list element. The WHERE uses both
        // task_no and a mapping that is chosen per element below.
        String sql = "UPDATE `vms_tos_orders` t SET t.`status` = ?,t.`deleted` = ?,t.end_time = ?,t.container_num=?, t.latitude=?,t.longitude=?,t.task_operation=? WHERE t.`task_no` = ? and t.`task_no_mapping` = ?";
        jdbcTemplate.batchUpdate(sql, new BatchPreparedStatementSetter() {
            // The batch size equals the list size, and setValues is called with i from 0 to
            // size-1, reading the element at that index.
            public int getBatchSize() { return list.size(); }

            public void setValues(PreparedStatement ps, int i) throws SQLException {
                DownF002Dto downF002 = list.get(i);
                // Status is bound with setInt, which unboxes it, so a null status throws
                // NullPointerException.
                ps.setInt(1,downF002.getStatus());
                // Status 41 forces the deleted flag to Constant.delete_1, whatever the DTO
                // carried. Otherwise a missing flag becomes Constant.delete_0. These setters
                // change the caller's DTO objects, not just the bound values.
                if (downF002.getStatus() == 41){
                    downF002.setDeleted(Constant.delete_1);
                }else if (downF002.getDeleted() == null){
                    downF002.setDeleted(Constant.delete_0);
                }
                // The row to update is found by a mapping that depends on subTaskType. 1 uses
                // lockNoMapping, 0, 2, 5, 7, 9 and 10 use bufferNoMapping, and null or any other
                // value keeps taskNoMapping. For example subTaskType 5 binds bufferNoMapping.
                String taskNoMapping = downF002.getTaskNoMapping();
                Integer subTaskType = downF002.getSubTaskType();
                if(subTaskType != null){
                    if(subTaskType == 1){
                        taskNoMapping = downF002.getLockNoMapping();
                    }else if (subTaskType == 0 || subTaskType == 2 || subTaskType == 5 || subTaskType ==7
                            || subTaskType == 9 || subTaskType ==10){
                        taskNoMapping = downF002.getBufferNoMapping();
                    }
                }
                ps.setInt(2,downF002.getDeleted());
                ps.setTimestamp(3, downF002.getEndTime() == null ? null : new Timestamp(downF002.getEndTime()));
                // containerNum is bound with setInt and so must be non-null.
                ps.setInt(4,downF002.getContainerNum());
                // Coordinates are truncated toward zero to 8 decimal places, not rounded. For
                // example 31.123456789 becomes 31.12345678 and -121.987654329 becomes
                // -121.98765432.
                ps.setBigDecimal(5,new BigDecimal(downF002.getLatitude()).setScale(8,BigDecimal.ROUND_DOWN));
                ps.setBigDecimal(6,new BigDecimal(downF002.getLongitude()).setScale(8,BigDecimal.ROUND_DOWN));
                // A missing task operation is written as 0.
                ps.setInt(7,downF002.getTaskOperation() == null ? 0 : downF002.getTaskOperation());
                ps.setString(8,downF002.getTaskNo());
                ps.setString(9,taskNoMapping);
            }
        });
    }

    @Override
    @Transactional
    public void batchUpdateCommandExecuteStatus(List<DownF002Dto> list) {
        // Only execute_status changes. Rows are matched on task_no plus the same per-subTaskType
        // mapping choice as batchUpdateCommandByTaskNo.
        String sql = "UPDATE `vms_tos_orders` t SET t.execute_status = ? WHERE t.`task_no` = ? and t.`task_no_mapping` = ?";
        jdbcTemplate.batchUpdate(sql, new BatchPreparedStatementSetter() {
            public int getBatchSize() { return list.size(); }

            public void setValues(PreparedStatement ps, int i) throws SQLException {
                DownF002Dto downF002 = list.get(i);

                // Keep this selection identical to the one in batchUpdateCommandByTaskNo, or the
                // two batches would touch different rows for the same DTO.
                String taskNoMapping = downF002.getTaskNoMapping();
                Integer subTaskType = downF002.getSubTaskType();
                if(subTaskType != null){
                    if(subTaskType == 1){
                        taskNoMapping = downF002.getLockNoMapping();
                    }else if (subTaskType == 0 || subTaskType == 2 || subTaskType == 5 || subTaskType ==7
                            || subTaskType == 9 || subTaskType ==10){
                        taskNoMapping = downF002.getBufferNoMapping();
                    }
                }
                // execute_status becomes 1 for status 43 or 41 and 0 for any other status. For
                // example status 43 gives 1 and status 0 gives 0. A null status throws when
                // unboxed.
                ps.setInt(1,(downF002.getStatus() == 43 || downF002.getStatus() == 41) ? 1 : 0);
                ps.setString(2,downF002.getTaskNo());
                ps.setString(3,taskNoMapping);
            }
        });
    }

    @Override
    @Transactional
    public void deleteCommandByTaskNo(DownF002Dto downF002) {
        // Soft delete: only the deleted flag and status change, on every row sharing this task_no.
        // A null flag is stored as 0.
        String sql = "UPDATE `vms_tos_orders` t2 SET t2.`deleted` = ?,t2.status = ? WHERE t2.`task_no` = ?";
        jdbcTemplate.update(sql,new Object[]{downF002.getDeleted() == null ? 0 : downF002.getDeleted(),downF002.getStatus(),downF002.getTaskNo()});
    }

    @Override
    @Transactional
    public void deleteCommandBySeq(DownF002Dto downF002) {
        // Same soft delete as deleteCommandByTaskNo but matched by seq, so every row with this seq
        // is affected whatever its vin.
        String sql = "UPDATE `vms_tos_orders` t2 SET t2.`deleted` = ?,t2.status = ? WHERE t2.`seq` = ?";
        jdbcTemplate.update(sql,new Object[]{downF002.getDeleted() == null ? 0 : downF002.getDeleted(),downF002.getStatus(),downF002.getSeq()});
    }

    @Override
    @Transactional
    public void batchInsertCommand(List<DownF002Dto> list) {
        // 34 columns and 34 placeholders, and each Object[] built below must list its values in
        // this exact column order.
        String sql = "INSERT INTO vms_tos_orders(vin,task_no,task_no_mapping,task_location_type,task_type,task_operation,port_code," +
                "vehicle_location,container_position,container_type,container_num,container_weight,pass_point_num,pass_point_locations,status," +
                "carton_condition,vehicle_task_type,voyage_no,receive_time,collect_time,container_size,vehicle_task_label,port_type,seq," +
                "container_id,deleted,task_source,start_time,end_time,parent_task_no,container_label,task_stage,execute_status,is_main_task)" +
                "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        // task_operation defaults to 0 and task_source to 1 when missing. start_time is set to the
        // current time, end_time to NULL and execute_status to 0. receive_time is built from the
        // DTO's epoch milliseconds, so receiveTime must be set for every element.
        List<Object[]> batchArgs = list.stream()//执行状态默认待执行
                .map(downF002 -> new Object[]{downF002.getVin(),downF002.getTaskNo(),downF002.getTaskNoMapping(),downF002.getTaskLocationType(),downF002.getTaskType(),
                        (downF002.getTaskOperation() == null ? (byte)0 : downF002.getTaskOperation()), downF002.getPortCode(),downF002.getVehicleLocation(),
                        downF002.getContainerPosition(), downF002.getContainerType(),downF002.getContainerNum(),downF002.getContainerWeight(),
                        downF002.getPassPointNum(), downF002.getPassPointLocations(),downF002.getStatus(),downF002.getCartonCondition(),
                        downF002.getVehicleTaskType(),downF002.getVoyageNo(),new java.util.Date(downF002.getReceiveTime()),downF002.getCollectTime(),
                        downF002.getContainerSize(),downF002.getVehicleTaskLabel(),downF002.getPortType(),downF002.getSeq(),downF002.getContainerId(),
                        downF002.getDeleted(),(downF002.getTaskSource() == null ? (byte)1 : downF002.getTaskSource()),new java.util.Date(),null,
                        downF002.getParentTaskNo(),downF002.getContainerLabel(),downF002.getTaskStage(),0,downF002.getIsMainTask()})
                .collect(Collectors.toList());
        // Sends all rows as one JDBC batch. Under @Transactional, a failure rolls the whole batch
        // back.
        jdbcTemplate.batchUpdate(sql, batchArgs);
    }

    @Override
    public List<DownF002Dto> queryLatestParentTaskNoByVin(String vin, long startQueryTime) {
        // Three nested steps. Find the newest row for this vin after startQueryTime, take its
        // parent_task_no, then return every row with that parent for the same vin and window with
        // task_operation 0, newest collect_time first. If no row qualifies, the parent is NULL and
        // the list is empty.
        return jdbcTemplate.query("SELECT t2.`id` AS id,t2.`vin` AS vin,t2.`task_no` AS taskNo,t2.`parent_task_no` AS parentTaskNo," +
                "t2.`task_location_type` AS taskLocationType,t2.`task_type` AS taskType, t2.`port_code` as portCode,t2.seq as seq " +
                "FROM `vms_tos_orders` t2 WHERE t2.`parent_task_no` = " +
                "(SELECT t1.`parent_task_no` FROM `vms_tos_orders` t1 WHERE t1.id = " +
                "(SELECT MAX(t.id) FROM `vms_tos_orders` t WHERE t.`collect_time` > ? AND t.vin = ?)) " +
                "AND t2.`collect_time` > ? AND t2.vin = ? and t2.task_operation =0 " +
                " ORDER BY t2.`collect_time` DESC;",new Object[]{startQueryTime, vin, startQueryTime, vin},
                new BeanPropertyRowMapper(DownF002Dto.class));
    }

    @Override
    public List<DownF002Dto> queryExecutionCommandByParentTaskNo(String parentTaskNo, int taskLocationType) {
        // Limits results to rows whose container size equals Constant.CONTAINER_SIZE_20, sorted
        // newest collect_time first.
        return jdbcTemplate.query("SELECT t2.`id` AS id,t2.`vin` AS vin,t2.`task_no` AS taskNo,t2.`parent_task_no` AS parentTaskNo," +
                "t2.`task_location_type` AS taskLocationType,t2.`task_type` AS taskType,t2.`container_position` AS containerPosition,t2.`port_code` as portCode,t2.`vehicle_location` AS vehicleLocation " +
                "FROM `vms_tos_orders` t2 WHERE t2.`parent_task_no` = ? and t2.task_location_type = ? and t2.container_size = ? " +
                " ORDER BY t2.`collect_time` DESC;",new Object[]{parentTaskNo, taskLocationType, Constant.CONTAINER_SIZE_20},
                new BeanPropertyRowMapper(DownF002Dto.class));
    }

    @Override
    public void updateCommandBySeq(DownF002Dto downF002) {
        // Same three-way branching as updateCommandByTaskNo, but rows are matched by seq and
        // task_location_type, and it runs without @Transactional.
        if (downF002.getStartTime() !=  null){
            String sql = "UPDATE `vms_tos_orders` t2 SET t2.`status` = ?,t2.start_time=?,t2.end_time=? WHERE t2.`seq` = ? and t2.`task_location_type` = ?";
            jdbcTemplate.update(sql,new Object[]{downF002.getStatus(),new Date(downF002.getStartTime()),downF002.getEndTime() == null ? null : new Date(downF002.getEndTime()),
                    downF002.getSeq(),downF002.getTaskLocationType()});
        } else if (downF002.getEndTime() != null) {
            String sql = "UPDATE `vms_tos_orders` t2 SET t2.`status` = ?,t2.`latitude` = ?,t2.`longitude` = ?,t2.end_time=? WHERE t2.`seq` = ? and t2.`task_location_type` = ?";
            jdbcTemplate.update(sql,new Object[]{downF002.getStatus(),downF002.getLatitude(),downF002.getLongitude(),new Date(downF002.getEndTime()),
                    downF002.getSeq(),downF002.getTaskLocationType()});
        } else {
            String sql = "UPDATE `vms_tos_orders` t2 SET t2.`status` = ?,t2.deleted= ? WHERE t2.`seq` = ? and t2.`task_location_type` = ?";
            jdbcTemplate.update(sql,new Object[]{downF002.getStatus(),downF002.getDeleted() == null ? 0 : downF002.getDeleted(),downF002.getSeq(),
                    downF002.getTaskLocationType()});
        }
    }

    @Override
    public List<DownF002Dto> queryTwentyFootTaskByVin(List<String> vinList, long beginDate, long endDate) {
        if (CollectionUtils.isEmpty(vinList)){
            return new ArrayList<>();
        }
        StringBuffer vinBuf = new StringBuffer();
        List<Object> args = new ArrayList<>();
        for (String vin : vinList){
            vinBuf.append("?,");
            args.add(vin);
        }
        String vins = vinBuf.substring(0,vinBuf.length()-1);
        // The derived table vv takes, for each vin, the highest-id row matching the 20-size,
        // status 0, task_operation 0, location type 1 or 5 and time window filters. It returns
        // that row's seq. The outer query then returns every row sharing one of those seqs that
        // passes the same size, status, type and window checks, newest first.
        String sql = "SELECT vto.`id` AS id,vto.`vin` AS vin,vto.`task_no` AS taskNo,vto.`task_no_mapping` AS taskNoMapping,vto.parent_task_no, " +
                "vto.`task_location_type` AS taskLocationType,vto.`task_type` AS taskType,vto.`task_operation` AS taskOperation, " +
                "vto.`container_id` AS containerId,vto.`port_code` AS portCode,vto.`container_num` AS containerNum, " +
                "vto.`status` AS STATUS,vto.`vehicle_location` AS vehicleLocation,vto.`container_position` AS containerPosition, " +
                "vto.`container_size` AS containerSize,vto.`carton_condition` AS cartonCondition,vto.`collect_time` AS collectTime, " +
                "vto.`container_type` AS containerType,vto.`container_weight` AS containerWeight,vto.`deleted` AS deleted, " +
                "vto.`port_type` AS portType,UNIX_TIMESTAMP(vto.`receive_time`)*1000 AS receiveTime,UNIX_TIMESTAMP(vto.`update_time`)*1000 AS updateTime, " +
                "vto.`vehicle_task_label` AS vehicleTaskLabel,vto.`voyage_no` AS voyageNo,vto.`vehicle_task_type` AS vehicleTaskType, " +
                "vto.`latitude` AS latitude,vto.`longitude` AS longitude,vto.seq AS seq,vto.container_label AS containerLabel, vto.task_source as taskSource " +
                "FROM vms_tos_orders vto  RIGHT JOIN (select seq from vms_tos_orders where id in (SELECT MAX(t.id) FROM vms_tos_orders t WHERE  t.`vin` IN ("+vins+")" +
                "  AND t.`task_operation` = 0  AND t.`collect_time` >= ? AND t.`collect_time` < ? AND t.container_size = 20 and t.`status` = 0 " +
                "and (t.`task_location_type` = 1 or t.task_location_type = 5) GROUP BY t.`vin`)) vv ON  vto.seq = vv.seq " +
                "WHERE vto.`collect_time` >= ? AND vto.`collect_time` < ? and ( vto.`task_location_type` = 1 or  vto.task_location_type = 5) " +
                "and vto.container_size = 20 and vto.`status` = 0 order by vto.`collect_time` desc;";
        // Four time arguments follow the vins: the first pair fills the subquery window and the
        // second pair fills the outer WHERE window, matching the order of the placeholders.
        args.add(beginDate);
        args.add(endDate);
        args.add(beginDate);
        args.add(endDate);
        return jdbcTemplate.query(sql,args.toArray(),new BeanPropertyRowMapper(DownF002Dto.class));
    }

    @Override
    public void updatePassLocation(DownF002Dto downF002) {
        // The row is located by primary key id. The two pass-point times are converted from epoch
        // milliseconds, and a null time is stored as SQL NULL.
        String sql = "UPDATE `vms_tos_orders` vto SET vto.`pass_point_num` = ?,vto.`pass_point_locations` = ?,vto.`pass_point_time1` = ?,vto.pass_point_time2=? WHERE vto.`id` = ?";
        jdbcTemplate.update(sql,new Object[]{downF002.getPassPointNum(),downF002.getPassPointLocations(),(downF002.getPassPointTime1() != null
                ? new Date(downF002.getPassPointTime1()) : null),(downF002.getPassPointTime2() != null ? new Date(downF002.getPassPointTime2()) : null),
                downF002.getId()});
    }

    @Override
    public void updateCommandByTaskNoAndType(DownF002Dto downF002) {
        // Besides status, end time and coordinates, this also overwrites task_no_mapping, matching
        // on task_no and task_location_type only.
        String sql = "UPDATE `vms_tos_orders` t2 SET t2.`status` = ?,t2.end_time=?,t2.task_no_mapping=?,t2.latitude=?,t2.longitude=? " +
                "WHERE t2.`task_no` = ? and t2.`task_location_type` = ? ";
            jdbcTemplate.update(sql,new Object[]{downF002.getStatus(),downF002.getEndTime() == null ? null : new Date(downF002.getEndTime()),
                    downF002.getTaskNoMapping(),downF002.getLatitude(),downF002.getLongitude(),downF002.getTaskNo(),downF002.getTaskLocationType()});
    }

    @Override
    public void updateAppTakeOver(AppRemoteDto remoteDto) {
        // The flag is always set to 1. Only the text before the first comma of taskId is used as
        // task_no, so "T100,T101" updates task T100, and a value without a comma is used whole.
        String sql = "UPDATE `vms_tos_orders` t2 SET t2.`app_take_over` = ? WHERE t2.`task_no` = ? ";
        jdbcTemplate.update(sql,new Object[]{1,remoteDto.getTaskId().split(",")[0]});
    }

    @Override
    public List<String> getTosOrderSeq(List<String> vinList, long beginDate, long endDate) {
        if (CollectionUtils.isEmpty(vinList)){
            return new ArrayList<>();
        }
        StringBuffer vinBuf = new StringBuffer();
        List<Object> args = new ArrayList<>();
        // The time bounds are added before the vins because in this SQL the collect_time
        // placeholders come before the IN list.
        args.add(beginDate);
        args.add(endDate);
        for (String vin : vinList){
            vinBuf.append("?,");
            args.add(vin);
        }
        String vins = vinBuf.substring(0,vinBuf.length() - 1);
        // Groups the window's 20-size rows with location type 1 or 5 by vin and seq, and keeps
        // only the seqs whose group holds exactly two rows. A seq with one or three rows for a vin
        // is left out.
        String sql = "select seq from " +
                "(select vin,seq,count(1) count from vms_tos_orders  where collect_time >= ? and collect_time < ? and ( task_location_type = 1 " +
                "or  task_location_type = 5) and container_size = 20 and vin in ("+ vins +")  group by vin,seq) a where a.count = 2";
        List<String> seqs = new ArrayList<String>();
        // Each row comes back as a column-name map, and the seq value is turned into a String
        // whatever its SQL type.
        List rows = jdbcTemplate.queryForList(sql,args.toArray());
        for (int i = 0; i < rows.size(); i++ ){
            Map row = (Map) rows.get(i);
            seqs.add(String.valueOf(row.get("seq")));
        }
        return seqs;
    }

    @Override
    public List<DownF002Dto> queryTwentyFootTaskBySeq(List<String> seqList) {
        if (CollectionUtils.isEmpty(seqList)){
            return new ArrayList<>();
        }
        StringBuffer seqBuf = new StringBuffer();
        List<Object> args = new ArrayList<>();
        for (String seq : seqList){
            seqBuf.append("?,");
            args.add(seq);
        }
        String seqs = seqBuf.substring(0,seqBuf.length() - 1);
        // Returns every row, of any vin, carrying one of the given seqs with location type 1 or 5.
        // Unlike queryTwentyFootTaskByVin it applies no time, size or status filter.
        String sql = "SELECT vto.`id` AS id,vto.`vin` AS vin,vto.`task_no` AS taskNo,vto.`task_no_mapping` AS taskNoMapping,vto.parent_task_no, " +
                "vto.`task_location_type` AS taskLocationType,vto.`task_type` AS taskType,vto.`task_operation` AS taskOperation, " +
                "vto.`container_id` AS containerId,vto.`port_code` AS portCode,vto.`container_num` AS containerNum, " +
                "vto.`status` AS STATUS,vto.`vehicle_location` AS vehicleLocation,vto.`container_position` AS containerPosition, " +
                "vto.`container_size` AS containerSize,vto.`carton_condition` AS cartonCondition,vto.`collect_time` AS collectTime, " +
                "vto.`container_type` AS containerType,vto.`container_weight` AS containerWeight,vto.`deleted` AS deleted, " +
                "vto.`port_type` AS portType,UNIX_TIMESTAMP(vto.`receive_time`)*1000 AS receiveTime,UNIX_TIMESTAMP(vto.`update_time`)*1000 AS updateTime, " +
                "vto.`vehicle_task_label` AS vehicleTaskLabel,vto.`voyage_no` AS voyageNo,vto.`vehicle_task_type` AS vehicleTaskType, " +
                "vto.`latitude` AS latitude,vto.`longitude` AS longitude,vto.seq AS seq,vto.container_label AS containerLabel, vto.task_source as taskSource " +
                "FROM vms_tos_orders vto  where vto.`seq` IN (" + seqs + ") and ( vto.task_location_type = 1 or  vto.task_location_type = 5)";
        return jdbcTemplate.query(sql,args.toArray(),new BeanPropertyRowMapper(DownF002Dto.class));
    }

    @Override
    public List<DownF002Dto> queryCommandByTaskNoList(String taskNo) {
        // Same query as queryCommandListByTaskNo, but a miss gives an empty list instead of null.
        List<DownF002Dto> list = jdbcTemplate.query("SELECT vto.`id` AS id,vto.`vin` AS vin,vto.`task_no` AS taskNo,vto.`task_no_mapping` AS taskNoMapping," +
                "       vto.`task_location_type` AS taskLocationType,vto.`task_type` AS taskType,vto.`task_operation` AS taskOperation," +
                "       vto.`container_id` AS containerId,vto.`port_code` AS portCode,vto.`container_num` AS containerNum," +
                "       vto.`status` AS STATUS FROM vms_tos_orders vto WHERE vto.`task_no` = ? ",new Object[]{taskNo}, new BeanPropertyRowMapper(DownF002Dto.class));
        if (CollectionUtils.isNotEmpty(list)){
            return list;
        }
        return new ArrayList<DownF002Dto>();
    }

    @Override
    public DownF002Dto queryLatestTaskByVin(String vin) {
        // The inner query takes the task_no of this vin's most recently collected row. The outer
        // query then returns that task's row with execute_status 1 and the latest update_time.
        // MySQL rejects LIMIT directly inside an IN subquery, which is why the limited query is
        // wrapped in the derived table a.
        List<DownF002Dto> list = jdbcTemplate.query("SELECT t2.`id` AS id,t2.`vin` AS vin,t2.`task_no` AS taskNo,t2.`task_location_type` as taskLocationType," +
                "t2.`status`AS status,t2.`container_size` as containerSize, t2.`container_num` as containerNum,t2.collect_time as collectTime,IFNULL(unix_timestamp(t2.end_time) * 1000,0) as endTime,"+
                "unix_timestamp(t2.update_time) * 1000 as updateTime FROM `vms_tos_orders` t2 WHERE vin = ? and execute_status = 1 and task_no in (select a.task_no from (select task_no FROM vms_tos_orders" +
                " where vin = ? order by collect_time desc limit 1) a)order by update_time desc limit 1",new Object[]{vin,vin},new BeanPropertyRowMapper(DownF002Dto.class));
        if (CollectionUtils.isNotEmpty(list)){
            return list.get(0);
        }
        return null;
    }

    @Override
    public DownF002Dto queryLatestTaskByVin(String vin, String taskNo) {
        // Same as the single-argument version, except the given task_no is skipped when choosing
        // the most recent task. This finds the vin's previous task rather than the current one.
        List<DownF002Dto> list = jdbcTemplate.query("SELECT t2.`id` AS id,t2.`vin` AS vin,t2.`task_no` AS taskNo,t2.`task_location_type` as taskLocationType," +
                        " t2.`port_code` as portCode,t2.`vehicle_location` as vehicleLocation,t2.`vehicle_task_label` as vehicleTaskLabel," +
                        " t2.`container_position` as containerPosition, t2.`status`AS status,t2.`container_size` as containerSize, t2.`container_num` as containerNum," +
                        "t2.collect_time as collectTime,IFNULL(unix_timestamp(t2.end_time) * 1000,0) as endTime,unix_timestamp(t2.update_time) * 1000 as updateTime " +
                        "FROM `vms_tos_orders` t2 WHERE vin = ? and execute_status = 1 and task_no in (select a.task_no from (select task_no FROM vms_tos_orders where vin = ? and task_no != ?" +
                        " order by collect_time desc limit 1) a)order by update_time desc limit 1",
                new Object[]{vin,vin,taskNo},new BeanPropertyRowMapper(DownF002Dto.class));
        if (CollectionUtils.isNotEmpty(list)){
            return list.get(0);
        }
        return null;
    }

    @Override
    public DownF002Dto queryLatestTaskByVinAndSeq(String vin, String seq) {
        // Like the task_no overload, but the most recent task is chosen from rows whose seq
        // differs from the given one.
        List<DownF002Dto> list = jdbcTemplate.query("SELECT t2.`id` AS id,t2.`vin` AS vin,t2.`task_no` AS taskNo,t2.`task_location_type` as taskLocationType," +
                        " t2.`port_code` as portCode,t2.`vehicle_location` as vehicleLocation,t2.`vehicle_task_label` as vehicleTaskLabel," +
                        " t2.`container_position` as containerPosition, t2.`status`AS status,t2.`container_size` as containerSize, t2.`container_num` as containerNum," +
                        "t2.collect_time as collectTime,IFNULL(unix_timestamp(t2.end_time) * 1000,0) as endTime,unix_timestamp(t2.update_time) * 1000 as updateTime " +
                        "FROM `vms_tos_orders` t2 WHERE vin = ? and execute_status = 1 and task_no in (select a.task_no from (select task_no FROM vms_tos_orders where vin = ? and seq != ?" +
                        " order by collect_time desc limit 1) a)order by update_time desc limit 1",
                new Object[]{vin,vin,seq},new BeanPropertyRowMapper(DownF002Dto.class));
        if (CollectionUtils.isNotEmpty(list)){
            return list.get(0);
        }
        return null;
    }

    @Override
    public DownF002Dto queryLatestExecuteTaskByVin(String vin, String taskNo) {
        // Simpler than queryLatestTaskByVin: it directly takes the most recently collected row
        // with execute_status 1 for this vin, excluding the given task_no, and has no separate
        // step that first picks a task.
        List<DownF002Dto> list = jdbcTemplate.query("SELECT t2.`id` AS id,t2.`vin` AS vin, t2.`seq` AS seq,t2.`task_no` AS taskNo,t2.`task_location_type` as taskLocationType," +
                        " t2.`port_code` as portCode,t2.`vehicle_location` as vehicleLocation,t2.`vehicle_task_label` as vehicleTaskLabel," +
                        " t2.`container_position` as containerPosition, t2.`status`AS status,t2.`container_size` as containerSize, t2.`container_num` as containerNum," +
                        "t2.collect_time as collectTime,IFNULL(unix_timestamp(t2.end_time) * 1000,0) as endTime,unix_timestamp(t2.update_time) * 1000 as updateTime " +
                        "FROM `vms_tos_orders` t2 WHERE vin = ? and execute_status = 1 and task_no != ?" +
                        " order by collect_time desc limit 1",
                new Object[]{vin,taskNo},new BeanPropertyRowMapper(DownF002Dto.class));
        if (CollectionUtils.isNotEmpty(list)){
            return list.get(0);
        }
        return null;
    }

    @Override
    public DownF002Dto queryTaskNoByContainerId(String vin, String containerId, int taskLocationType) {
        // Among rows for this vin, container and location type, returns only the most recently
        // collected one, including its seq for use with updateTaskSeq or updateTaskStatus.
        List<DownF002Dto> list = jdbcTemplate.query("SELECT t2.`id` AS id,t2.`vin` AS vin,t2.`seq` AS `seq`,t2.`task_no` AS taskNo,t2.`container_position` as containerPosition" +
                " FROM `vms_tos_orders` t2 WHERE vin = ? and container_id = ? and task_location_type = ? order by collect_time desc limit 1",
                new Object[]{vin,containerId,taskLocationType},new BeanPropertyRowMapper(DownF002Dto.class));
        if (CollectionUtils.isNotEmpty(list)){
            return list.get(0);
        }
        return null;
    }

    @Override
    public void updateTaskSeq(String newSeq, String currentSeq, String vin, String containerId) {
        // Moves every row matching vin, container and current seq to the new seq. If nothing
        // matches, the update affects no rows and raises no error.
        String sql = "UPDATE `vms_tos_orders` t2 SET t2.`seq` = ? WHERE t2.`seq` = ? and t2.`vin` = ? and container_id = ?";
        jdbcTemplate.update(sql,new Object[]{newSeq,currentSeq,vin,containerId});
    }

    @Override
    public void updateTaskStatus(String seq, String vin, String containerId, int status) {
        // Only rows flagged is_main_task = 1 change status. Other rows with the same seq, vin and
        // container keep theirs.
        String sql = "UPDATE `vms_tos_orders` t2 SET  t2.`status` = ?  WHERE t2.`seq` = ? and t2.`vin` = ? and container_id = ? and is_main_task = 1";
        jdbcTemplate.update(sql,new Object[]{status,seq,vin,containerId});
    }


}
