/*
 * Registers the remote-call beans for the class that imports it, choosing by that class's
 * annotations. A master project gets ProxyMasterBean proxies for the interfaces under
 * EnableRemote's basePackage. An access project gets one caller bean plus matching proxies, and
 * both are picked by whether a master connection property is set. Spring supplies the Environment
 * through setEnvironment before registration runs.
 */
package com.elromex.access.common.remote;

import com.elromex.access.common.annotation.EnableAccess;
import com.elromex.access.common.annotation.EnableMaster;
import com.elromex.access.common.annotation.EnableRemote;

import org.springframework.beans.factory.annotation.AnnotatedGenericBeanDefinition;
import org.springframework.beans.factory.config.BeanDefinitionHolder;
import org.springframework.beans.factory.support.BeanDefinitionReaderUtils;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.context.EnvironmentAware;
import org.springframework.context.annotation.AnnotationBeanNameGenerator;
import org.springframework.context.annotation.ImportBeanDefinitionRegistrar;
import org.springframework.core.annotation.AnnotationAttributes;
import org.springframework.core.env.Environment;
import org.springframework.core.type.AnnotationMetadata;

public class ProxyBeanRegister implements ImportBeanDefinitionRegistrar, EnvironmentAware {

    private Environment environment;

    @Override
    public void registerBeanDefinitions(AnnotationMetadata annotationMetadata, BeanDefinitionRegistry registry) {
        AnnotationAttributes annotationAttributes = AnnotationAttributes.fromMap(annotationMetadata.getAnnotationAttributes(EnableRemote.class.getName()));
        assert annotationAttributes != null;

        // Master is tested first, so a class carrying both EnableMaster and EnableAccess is set up
        // as master.
        if(annotationMetadata.hasAnnotation(EnableMaster.class.getName())){   //master工程
            InterfacesScanner scanner = new InterfacesScanner(registry, ProxyMasterBean.class);
            scanner.doScan(annotationAttributes.getStringArray("basePackage"));
        }else if(annotationMetadata.hasAnnotation(EnableAccess.class.getName())){//worker工程

            // Only the key's presence counts, so even an empty value selects the master-calling
            // pair.
            boolean callMaster = environment.containsProperty("spring.master.connName");   //是否要调用master方法
            AnnotatedGenericBeanDefinition beanDefinition = new AnnotatedGenericBeanDefinition(callMaster ?
                    ServerCallMaster.class : ServerCallLocal.class);
            // With no explicit name this yields the decapitalized simple class name, for example
            // serverCallLocal.
            String beanName = new AnnotationBeanNameGenerator().generateBeanName(beanDefinition, registry);
            BeanDefinitionReaderUtils.registerBeanDefinition(new BeanDefinitionHolder(beanDefinition, beanName), registry);

            // The proxy type matches the caller chosen above: ProxyServerBean goes with
            // ServerCallMaster, and ProxyLocalBean goes with ServerCallLocal.
            InterfacesScanner scanner = new InterfacesScanner(registry, callMaster ? ProxyServerBean.class : ProxyLocalBean.class);
            scanner.doScan(annotationAttributes.getStringArray("basePackage"));
        }else{
            // If neither annotation is present, context startup stops with this exception.
            throw new NullPointerException("请指定当前工程是Master或Server");
        }
    }

    @Override
    public void setEnvironment(Environment environment) {
        this.environment = environment;
    }
}
