/*
 * Checker Framework type qualifier placed below ValueRangeUse in its hierarchy and kept at
 * runtime. TargetLocations limits it to explicit lower and upper bounds of type parameters and
 * wildcards.
 */
package typeannotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.TargetLocations;
import org.checkerframework.framework.qual.TypeUseLocation;

@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Documented
@SubtypeOf(ValueRangeUse.class)
@Retention(RetentionPolicy.RUNTIME)
@TargetLocations({TypeUseLocation.EXPLICIT_LOWER_BOUND,
		TypeUseLocation.EXPLICIT_UPPER_BOUND})
public @interface BoundedUse {}
