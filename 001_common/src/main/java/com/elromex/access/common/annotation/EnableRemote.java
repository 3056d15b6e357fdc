/*
 * Marks a configuration class so that Spring imports ProxyBeanRegister. basePackage has no
 * default, so every use must list at least one package name.
 */
package com.elromex.access.common.annotation;

import com.elromex.access.common.remote.ProxyBeanRegister;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Import(ProxyBeanRegister.class)
public @interface EnableRemote {
    String[] basePackage();
}
