package com.android.common.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 功能：Activity设置的标注注解类型 作用于父类的，子类将会同样能获取注解对象
 *
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface ActivityOption {

    /**
     * 是否需要进入前检查登录状态
     * @return 是否需要登录
     */
    boolean reqLogin() default false;
}
