// Stand-in for the simple event bus library's @Subscriber: marks a one-parameter method that receives posted events.
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
    /** The tag post(Object) uses. */
    String DEFAULT_TAG = "default_tag";

    String tag() default DEFAULT_TAG;
}
