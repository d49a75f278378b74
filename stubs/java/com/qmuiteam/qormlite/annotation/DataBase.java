// Stands in for qormlite's DataBase annotation (the library is served nowhere); written from the app's callers.
package com.qmuiteam.qormlite.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Declares a database: on a database class it gives the file name, the version and the tables
 * (classes with ORMLite annotations); on the application class it only marks that the app uses one.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DataBase {
    /**
     * @return the database file name
     */
    String name() default "";

    /**
     * @return the database version
     */
    int version() default 1;

    /**
     * @return the table classes, each annotated with ORMLite's DatabaseTable
     */
    Class<?>[] tables() default {};
}
