/*
 * Stand-in for the ColorOS framework's OppoHook annotation (android.annotation), which marks the ROM's
 * changes to framework code and is not served: a marker kept in class files only.
 */
package android.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.TYPE, ElementType.CONSTRUCTOR})
public @interface OppoHook {
}
