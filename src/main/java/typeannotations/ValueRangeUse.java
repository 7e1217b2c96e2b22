/*
 * Runtime-retained type qualifier below UseValidator that carries Java expressions. Because value
 * is marked JavaExpression, the Checker Framework parses each string as an expression and adapts
 * it to the use site.
 */
package typeannotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.JavaExpression;
import org.checkerframework.framework.qual.SubtypeOf;

@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Documented
@SubtypeOf(UseValidator.class)
@Retention(RetentionPolicy.RUNTIME)
public @interface ValueRangeUse {
	@JavaExpression
	public String[] value();
}
