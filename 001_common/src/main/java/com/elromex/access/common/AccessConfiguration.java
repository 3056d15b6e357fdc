/*
 * Spring auto-configuration that wires the 808 access layer around one shared Netty event loop
 * group, which is shut down gracefully with the context. A method adapter and a default message
 * handler listener are always defined. The pack codec, the message codec and the server connection
 * handler are created only when spring.server.agreement is set, and the codecs are built from the
 * classes that Agreement names. The monitoring aspect, monitor server and HTTP handler appear only
 * when spring.server.enableMonitor is "true". The HTTP handler is also skipped whenever a
 * ServerMasterRunner bean exists, and that bean appears only when spring.master.connName is set.
 */
package com.elromex.access.common;

import com.elromex.access.common._808._808MsgProcess;
import com.elromex.access.common.client.ClientAspect;
import com.elromex.access.common.codec.Agreement;
import com.elromex.access.common.codec.MethodAdapter;
import com.elromex.access.common.codec.MsgHandlerAdapter;
import com.elromex.access.common.listener.MsgCodecListener;
import com.elromex.access.common.listener.MsgHandlerListener;
import com.elromex.access.common.listener.PackCodecListener;
import com.elromex.access.common.monitor.MonitorHttpHandler;
import com.elromex.access.common.monitor.MonitorServer;
import com.elromex.access.common.monitor.MonitorServerImpl;
import com.elromex.access.common.server.ServerAspect;
import com.elromex.access.common.server.ServerConnHandler;
import com.elromex.access.common.server.ServerMasterRunner;

import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 *  description: spring boot 自动配置类
 */
@ComponentScan(basePackageClasses = {_808MsgProcess.class, ClientAspect.class})
@Configuration
@EnableConfigurationProperties(AccessProperties.class)
public class AccessConfiguration {

    /**
     * nio模式的eventloopgroup
     * @param accessProperties
     */
    @ConditionalOnMissingBean(EventLoopGroup.class)
    @Bean(destroyMethod = "shutdownGracefully")
    public EventLoopGroup eventLoopGroup(AccessProperties accessProperties){
        // With the default threadCount of 0, NioEventLoopGroup falls back to Netty's own default
        // thread count.
        return new NioEventLoopGroup(accessProperties.getThreadCount());
    }

    /**
     * 方法适配器
     */
    @Bean
    public MethodAdapter methodAdapter(){
        return new MethodAdapter();
    }

    /**
     * 自定义方式组网并请求服务器的runner
     */
    @ConditionalOnProperty(name = "spring.master.connName")
    @Bean
    public ServerMasterRunner serverMasterRunner(){
        // The presence of this bean also suppresses the monitor HTTP handler below, through its
        // ConditionalOnMissingBean.
        return new ServerMasterRunner();
    }

    /**
     * 消息处理监听
     */
    @ConditionalOnMissingBean(MsgHandlerListener.class)
    @Bean
    public MsgHandlerListener msgHandlerListener(){
        // Because of ConditionalOnMissingBean, any listener bean defined elsewhere replaces this
        // adapter.
        return new MsgHandlerAdapter();
    }

    /**
     * 包编解码监听
     */
    @ConditionalOnProperty(name = "spring.server.agreement")
    @Bean
    public PackCodecListener packCodecListener(AccessProperties accessProperties) throws IllegalAccessException, InstantiationException {
        Agreement agreement = accessProperties.getServer().getAgreement();
        // The codec class is instantiated reflectively through its no-arg constructor, and any
        // reflective failure propagates and stops bean creation.
        return agreement.getPackCodecClass().newInstance();
    }

    /**
     * 消息编解码监听
     */
    @ConditionalOnProperty(name = "spring.server.agreement")
    @Bean
    public MsgCodecListener msgCodecListener(AccessProperties accessProperties) throws IllegalAccessException, InstantiationException {
        Agreement agreement = accessProperties.getServer().getAgreement();
        MsgCodecListener codecListener = agreement.getMsgCodecClass().newInstance();
        // This must run before the first decode, because _808MsgCodec.decode reads its Xy808
        // settings from the object that initProperties stores.
        codecListener.initProperties(accessProperties);
        return codecListener;
    }

    /**
     * channel处理器
     */
    @ConditionalOnProperty(name = "spring.server.agreement")
    @Bean
    public ServerConnHandler serverConnHandler(EventLoopGroup eventLoopGroup, AccessProperties accessProperties){
        // Only the Server section is passed, and the handler shares the same event loop group as
        // the monitor HTTP handler.
        return new ServerConnHandler(eventLoopGroup, accessProperties.getServer());
    }

    /**
     * aop切面-性能监控
     */
    @ConditionalOnProperty(name = "spring.server.enableMonitor", havingValue = "true")
    @Bean
    public ServerAspect serverAspect(){
        return new ServerAspect();
    }

    /**
     * 监控服务
     */
    @ConditionalOnProperty(name = "spring.server.enableMonitor", havingValue = "true")
    @Bean
    public MonitorServer monitorServer(){
        return new MonitorServerImpl();
    }

    /**
     * 监控http处理器
     * @param eventLoopGroup
     * @param accessProperties
     * @param monitorServer
     */
    @ConditionalOnMissingBean(ServerMasterRunner.class)
    @ConditionalOnProperty(name = "spring.server.enableMonitor", havingValue = "true")
    @Bean
    public MonitorHttpHandler monitorHttpHandler(EventLoopGroup eventLoopGroup,
                                                 AccessProperties accessProperties,
                                                 MonitorServer monitorServer){
        // The port comes from the server section, so a configured agreement section is needed even
        // though the bean is gated only on enableMonitor.
        return new MonitorHttpHandler(eventLoopGroup, accessProperties.getServer().getMonitorPort(), monitorServer);
    }
}
