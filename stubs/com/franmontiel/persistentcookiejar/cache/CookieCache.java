/*
 * Stand-in for PersistentCookieJar's CookieCache (the library is on JitPack only): the in-memory
 * cookie store that PersistentCookieJar reads on every request.
 */
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;

import okhttp3.Cookie;

public interface CookieCache extends Iterable<Cookie> {

    /** Adds the cookies, replacing any cookie with the same name, domain, path, secure and host-only flags. */
    void addAll(Collection<Cookie> cookies);

    void clear();
}
