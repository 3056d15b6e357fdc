package com.elromex.access.rpc.config;

import org.springframework.context.annotation.ComponentScan;

@ComponentScan({"com.elromex.access.rpc.redis","com.elromex.access.rpc.service"})
public class MysqlConfiguration {

}
