/*
 * Scans packages for interfaces and turns each one into a bean of proxyBeanClass, built with the
 * interface's name as its constructor argument. The constructor turns off Spring's default
 * @Component filters and accepts every scanned type, so isCandidateComponent alone decides. It
 * keeps only independent interfaces, meaning top-level or static nested ones.
 */
package com.elromex.access.common.remote;

import java.util.Set;

import org.springframework.beans.factory.annotation.AnnotatedBeanDefinition;
import org.springframework.beans.factory.config.BeanDefinitionHolder;
import org.springframework.beans.factory.support.AbstractBeanDefinition;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.context.annotation.ClassPathBeanDefinitionScanner;

/**
 * 扫描包下的接口，每个接口注册为一个代理bean(构造参数为接口)
 */
public class InterfacesScanner extends ClassPathBeanDefinitionScanner {

    private final Class<?> proxyBeanClass;

    public InterfacesScanner(BeanDefinitionRegistry registry, Class<?> proxyBeanClass) {
        super(registry, false);
        this.proxyBeanClass = proxyBeanClass;
        addIncludeFilter((metadataReader, metadataReaderFactory) -> true);
    }

    @Override
    public Set<BeanDefinitionHolder> doScan(String... basePackages) {
        Set<BeanDefinitionHolder> holders = super.doScan(basePackages);
        for (BeanDefinitionHolder holder : holders) {
            AbstractBeanDefinition definition = (AbstractBeanDefinition) holder.getBeanDefinition();
            // The interface name has to be read before setBeanClass replaces it. super.doScan has
            // already registered these definitions, so editing them here changes the registered
            // beans.
            definition.getConstructorArgumentValues().addGenericArgumentValue(definition.getBeanClassName());
            definition.setBeanClass(proxyBeanClass);
        }
        return holders;
    }

    @Override
    protected boolean isCandidateComponent(AnnotatedBeanDefinition beanDefinition) {
        return beanDefinition.getMetadata().isInterface() && beanDefinition.getMetadata().isIndependent();
    }
}
