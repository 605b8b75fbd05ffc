/*
 * Marks a method with a tag name, empty by default. Runtime retention keeps the annotation
 * readable through reflection while the app runs.
 */
package com.pelvolin.haohuo.sell.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface APresenterView {
    /**
     * view注解<br/>
     * <code>@APresenterView(tagName = "title") public void setupTitle() { //实现投递业务 }
     * </code>
     */

    String tagName() default "";
}
