/*
 * Runtime method annotation carrying one send identifier and an array of reply identifiers, both
 * defaulting to zero.
 */
package com.elromex.access.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD })
public @interface DownMsg {
    int sendId() default 0;
    int[] replyId() default {0};
}
