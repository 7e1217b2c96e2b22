package typeannotations;

/**
 * The qualifier that the type annotations of this package name as their validator.
 */
public @interface NonNullValidator {}
