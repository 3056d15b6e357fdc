/*
 * Registers the Spring beans for the master server. MasterProperties is bound from configuration
 * and injected here; its idle timeout and the application context go to the handler, and the
 * runner receives the properties plus that same handler bean. The monitor package is
 * component-scanned, and MonitorServer is exposed through a ProxyMasterBean.
 */
package com.elromex.access.common.master;

import com.elromex.access.common.monitor.MonitorController;
import com.elromex.access.common.monitor.MonitorServer;
import com.elromex.access.common.remote.ProxyMasterBean;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@EnableConfigurationProperties(MasterProperties.class)
@ComponentScan(basePackageClasses = MonitorController.class)
@Configuration
public class MasterConfiguration {
    @Autowired
    private MasterProperties properties;

    @Bean
    public MasterServerHandler masterServerHandler(ApplicationContext context){
        return new MasterServerHandler(context, properties.getIdleTimeout());
    }

    @Bean
    public MasterServerRunner masterServerRunner(MasterServerHandler masterServerHandler){
        return new MasterServerRunner(properties, masterServerHandler);
    }

    @Bean
    public ProxyMasterBean monitorServer(){
        return new ProxyMasterBean(MonitorServer.class);
    }

}
