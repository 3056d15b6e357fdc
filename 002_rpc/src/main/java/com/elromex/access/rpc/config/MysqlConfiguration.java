/*
 * Registers two JdbcTemplate beans, jdbcTemplate and adminJdbcTemplate, both wrapping the one
 * injected DataSource. It also scans the redis and service packages so their components join the
 * context.
 */
package com.elromex.access.rpc.config;

import javax.sql.DataSource;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.jdbc.core.JdbcTemplate;

@ComponentScan({"com.elromex.access.rpc.redis","com.elromex.access.rpc.service"})
public class MysqlConfiguration {

    @Bean
    public JdbcTemplate jdbcTemplate(DataSource dataSource) {
        return new JdbcTemplate(dataSource);
    }

    @Bean
    public JdbcTemplate adminJdbcTemplate(DataSource dataSource) {
        return new JdbcTemplate(dataSource);
    }
}
