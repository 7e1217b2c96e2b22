/*
 * Declares an empty final class in the dialog package with no members.
 */
package com.lorsanex.linkstarry.dialog;

public final class DialogConstants {

}
