package typeannotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.TypeUseLocation;

@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Documented
@xl.e0(ValueRangeUse.class)
@Retention(RetentionPolicy.RUNTIME)
@xl.f0_2({TypeUseLocation.EXPLICIT_LOWER_BOUND,
		TypeUseLocation.EXPLICIT_UPPER_BOUND})
public @interface BoundedUse {}
