/*
 * Runtime method marker that makes the Test request and response converters encrypt the body and
 * decrypt the reply; both check only its presence, not value.
 */
package com.dralanix.network.base;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 是否需要3DES加密注解
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Encrypt {

    String value() default "";
}
