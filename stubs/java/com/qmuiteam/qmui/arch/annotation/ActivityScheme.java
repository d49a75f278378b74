/*
 * Stand-in for QMUI's arch module annotation ActivityScheme (not on Maven Central): marks an
 * activity that a scheme URL may open. Nothing here routes schemes; the annotation is kept so the
 * app's LauncherActivity compiles as written.
 */
package com.qmuiteam.qmui.arch.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ActivityScheme {
}
