/*
 * Returns every row of vms_crane_pos_map as CraneMapConfigDto objects. BeanPropertyRowMapper
 * matches column names to bean properties, so a column without a matching property is not mapped;
 * an empty table gives an empty list.
 */
package com.elromex.access.rpc.service.Impl;

import com.elromex.access.rpc.entity.crane.CraneMapConfigDto;
import com.elromex.access.rpc.service.CraneMapConfigService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class CraneMapConfigServiceImpl implements CraneMapConfigService {

    @Autowired
    @Qualifier("jdbcTemplate")
    private JdbcTemplate jdbcTemplate;

    @Override
    public List<CraneMapConfigDto> queryAllMapConfi() {
        return jdbcTemplate.query("SELECT * FROM `vms_crane_pos_map` ",
                new Object[]{},
                new BeanPropertyRowMapper(CraneMapConfigDto.class));
    }

}
