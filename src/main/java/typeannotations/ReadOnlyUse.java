package typeannotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Type-use annotation retained at runtime, paired with ReadOnlyValidator through xl.e0.
 */
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Documented
@xl.e0(ReadOnlyValidator.class)
@Retention(RetentionPolicy.RUNTIME)
public @interface ReadOnlyUse {}
