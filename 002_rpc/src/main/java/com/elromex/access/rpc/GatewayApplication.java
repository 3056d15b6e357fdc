/*
 * Starts the Spring Boot gateway with @EnableAccess and @EnableMysql, and passes
 * com.elromex.access.rpc.server as @EnableRemote's package to scan.
 */
package com.elromex.access.rpc;

import com.elromex.access.common.annotation.EnableAccess;
import com.elromex.access.common.annotation.EnableRemote;
import com.elromex.access.rpc.annotation.EnableMysql;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 港口车辆 JT/T 808 接入网关
 */
@SpringBootApplication
@EnableAccess
@EnableMysql
@EnableRemote(basePackage = "com.elromex.access.rpc.server")
public class GatewayApplication {

    /**
     * No spring.config.name is set, so Spring Boot's default configuration name, application,
     * applies.
     */
    public static void main(String[] args) {
        SpringApplication.run(GatewayApplication.class, args);
    }
}
