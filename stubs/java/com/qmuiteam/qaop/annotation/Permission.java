// Stands in for qaop's Permission annotation (the library is served nowhere); written from the app's callers.
package com.qmuiteam.qaop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method that runs only once the given runtime permissions are granted
 * (advice: {@link com.qmuiteam.qaop.aspectj.PermissionAspectJ}).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Permission {
    /**
     * @return permission names or permission group names (android.permission-group.*)
     */
    String[] value();
}
