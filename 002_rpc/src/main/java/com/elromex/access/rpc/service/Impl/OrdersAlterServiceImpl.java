/*
 * Records and reads vehicle alterations per task in vms_orders_vehicle_alter: insertDriverConfirm
 * writes one row, and queryAppConfirmStatus returns every row for a task number.
 */
package com.elromex.access.rpc.service.Impl;

import com.elromex.access.rpc.entity.task.OrdersAlterDto;
import com.elromex.access.rpc.service.OrdersAlterService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class OrdersAlterServiceImpl implements OrdersAlterService {

    @Autowired
    @Qualifier("jdbcTemplate")
    private JdbcTemplate jdbcTemplate;


    @Override
    public List<OrdersAlterDto> queryAppConfirmStatus(String taskNo) {
        // Only the original vin, vin and task number are mapped back, with original_vin going into
        // originVin; container id and timestamps are not read.
        return jdbcTemplate.query("SELECT t.`original_vin` AS originVin,t.`vin` AS vin,t.`task_no` AS taskNo FROM `vms_orders_vehicle_alter` t WHERE t.`task_no` = ? ",
                new Object[]{taskNo},
                new BeanPropertyRowMapper(OrdersAlterDto.class));
    }

    @Override
    public void insertDriverConfirm(OrdersAlterDto alterDto) {
        // Creation and update times come from the caller, not the database, and nothing here
        // prevents several rows for one task.
        String sql = "INSERT INTO vms_orders_vehicle_alter(vin,original_vin,task_no,container_id,create_time,update_time)VALUE(?,?,?,?,?,?)";
        jdbcTemplate.update(sql, new Object[]{alterDto.getVin(), alterDto.getOriginVin(),
                alterDto.getTaskNo(), alterDto.getContainerId(), alterDto.getCreateTime(), alterDto.getUpdateTime()});
    }

}
