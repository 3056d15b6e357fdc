package com.elromex.access.master;

import com.elromex.access.common.annotation.EnableMaster;
import com.elromex.access.common.annotation.EnableRemote;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;

/**
 * Master: gathers the gateways that run as its workers and serves the monitor pages.
 * Its settings are in master.yml; it carries the harbor classes that the gateways send it,
 * and routes a worker's vehicle command to the worker that holds the terminal.
 */
@SpringBootApplication
@EnableMaster
@EnableRemote(basePackage = "com.elromex.access.rpc.server")
public class MasterApplication {

    public static void main(String[] args) {
        new SpringApplicationBuilder(MasterApplication.class).properties("spring.config.name=master").run(args);
    }
}
