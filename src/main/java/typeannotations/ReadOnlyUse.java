package typeannotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.SubtypeOf;

/**
 * Type-use annotation retained at runtime, paired with ReadOnlyValidator through SubtypeOf.
 */
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Documented
@SubtypeOf(ReadOnlyValidator.class)
@Retention(RetentionPolicy.RUNTIME)
public @interface ReadOnlyUse {}
