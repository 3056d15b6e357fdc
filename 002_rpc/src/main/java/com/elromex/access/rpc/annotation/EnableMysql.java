/*
 * Runtime-retained marker for classes: putting it on a Spring configuration or application class
 * makes Spring import MysqlConfiguration and register its beans.
 */
package com.elromex.access.rpc.annotation;

import com.elromex.access.rpc.config.MysqlConfiguration;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Import(value = {MysqlConfiguration.class})
public @interface EnableMysql {

}
