/*
 * Declares an empty public class in the UI model package with no members.
 */
package com.lorsanex.linkstarry.model.ui;

public class VideoModel {
}
