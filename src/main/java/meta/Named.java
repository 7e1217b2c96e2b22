/*
 * Marker annotation holding one required string, with class-file retention.
 */
package meta;

public @interface Named
{
    String value();
}
