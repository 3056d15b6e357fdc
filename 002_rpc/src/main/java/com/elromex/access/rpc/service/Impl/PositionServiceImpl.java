/*
 * Looks up and saves position coordinates in vms_position_info, keyed by yard, bay, container size
 * and container position. Lookups return every matching row; saving inserts a row or, on a key
 * conflict, rewrites the location columns.
 */
package com.elromex.access.rpc.service.Impl;

import com.elromex.access.rpc.entity.task.PositionDto;
import com.elromex.access.rpc.entity.task.QueryPositionDto;
import com.elromex.access.rpc.service.PositionService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class PositionServiceImpl implements PositionService {

    @Autowired
    @Qualifier("jdbcTemplate")
    private JdbcTemplate jdbcTemplate;

    @Override
    public List<PositionDto> getPositionInfo(QueryPositionDto qpd) {
        // createTime and updateTime come back as unix_timestamp values, in seconds rather than as
        // dates.
        return jdbcTemplate.query("SELECT t.id as id, t.position_type AS positionType,t.yard_num AS yardNum,t.`bay_num` AS bayNum,t.`latitude` AS latitude ,t.`longitude` AS longitude, unix_timestamp(t.create_time) as createTime,unix_timestamp(t.update_time) as updateTime "
                + " FROM vms_position_info t  WHERE t.yard_num = ? and t.`bay_num` = ? and t.container_size = ? and t.container_position = ? ",
                new Object[]{qpd.getYardNum(), qpd.getBayNum(), qpd.getContainerSize(), qpd.getContainerPosition()},
                new BeanPropertyRowMapper(PositionDto.class));
    }

    @Override
    public void insertPositionInfo(PositionDto positionInfo) {
        // On a duplicate key, only yard, bay, size and container position change; the existing
        // row's latitude, longitude, position type and create_time stay as they were.
        String sql = "INSERT INTO vms_position_info (position_type,yard_num,bay_num,container_size,container_position,latitude,longitude,create_time)"
                + "VALUE(?,?,?,?,?,?,?,?)"
                + "ON DUPLICATE KEY UPDATE yard_num=?,bay_num=?,container_size = ?,container_position = ?;";
        // Twelve values fill the placeholders in order: eight for the insert, with create_time
        // taken as the current time, then the four location values again for the update clause.
        jdbcTemplate.update(sql, new Object[]{positionInfo.getPositionType(), positionInfo.getYardNum(),
                positionInfo.getBayNum(), positionInfo.getContainerSize(), positionInfo.getContainerPosition(),
                positionInfo.getLatitude(), positionInfo.getLongitude(), new Date(),
                positionInfo.getYardNum(), positionInfo.getBayNum(), positionInfo.getContainerSize(), positionInfo.getContainerPosition()});
    }


}
