/*
 * Annotation requiring annotated strings to be valid Java identifiers, by regex.
 */
package meta;

import org.intellij.lang.annotations.Pattern;

@Pattern("\\p{javaJavaIdentifierStart}\\p{javaJavaIdentifierPart}*")
public @interface Identifier
{
}
