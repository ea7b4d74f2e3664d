/*
 * Marks a type with a config name and a NeoForge config type, readable through reflection at
 * runtime.
 */
package dev.garnomex.lib.v2.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.neoforged.fml.config.ModConfig;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface Config {
    String name();
    // Types without an explicit value get COMMON.
    ModConfig.Type type() default ModConfig.Type.COMMON;
}
