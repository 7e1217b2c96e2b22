/*
 * A process-wide singleton list of activities held by weak references. push removes entries that
 * have been collected before it adds one. finishAll finishes every live activity that is not
 * already finishing and then empties the list. Both methods synchronize on the instance.
 */
package com.lorsanex.linkstarry.base.activity

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * The activities opened so far, so that sign-in and sign-out can close them all. Entries are weak
 * and finished ones are skipped, as nothing pops an activity when it is destroyed.
 */
class ActivityStack private constructor() {

    private val activities = ArrayList<WeakReference<Activity>>()

    @Synchronized
    fun push(activity: Activity) {
        // Drops collected entries, so the list does not grow with every activity that is opened.
        activities.removeAll { it.get() == null }
        activities.add(WeakReference(activity))
    }

    /** Finishes every activity on the stack, except one pushed later than this call. */
    @Synchronized
    fun finishAll() {
        activities.mapNotNull { it.get() }.filter { !it.isFinishing }.forEach { it.finish() }
        activities.clear()
    }

    companion object {
        @JvmStatic
        val instance = ActivityStack()
    }
}
