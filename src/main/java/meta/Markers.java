/*
 * Fifteen empty nested annotation types used only as markers. None declares Retention or Target,
 * so each keeps the default class-file retention, is not visible to reflection at runtime and can
 * be placed on declarations.
 */
package meta;

public class Markers
{
    public @interface Beta
    {
    }

    public @interface Preview
    {
    }

    public @interface Stable
    {
    }

    public @interface Experimental
    {
    }

    public @interface Pattern2
    {
    }

    public @interface Hidden
    {
    }

    public @interface Ignored
    {
    }

    public @interface Optional
    {
    }

    public @interface Required
    {
    }

    public @interface Sealed
    {
    }

    public @interface Legacy
    {
    }

    public @interface Internal
    {
    }

    public @interface Default
    {
    }

    public @interface Visible
    {
    }

    public @interface Transient
    {
    }
}
