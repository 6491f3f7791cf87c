/*
 * A runtime-retained annotation for classes only, so reflection can read a() while the program
 * runs. a() has a default, so it may be omitted.
 */
package com.ixdetec.baseframe.a.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * FinalDb's table annotation: a() is the table name a model class is stored in (ModelUtils).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface e {
    String a() default "";
}
