// Stand-in for LoadSir (not served on any registry we reach): the state pages of one target.
package com.kingja.loadsir.core;

/**
 * Empty here; the library's LoadService shows and switches the state pages.
 */
public class LoadService<T> {
}
