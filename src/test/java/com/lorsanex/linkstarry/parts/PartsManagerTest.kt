/*
 * Tests LifecycleTracker and the connectivity monitor factory from the manager package.
 * LifecycleTracker holds listeners and replays its current state to each one added, and listeners
 * may remove themselves during dispatch. The factory picks a monitor by whether
 * ACCESS_NETWORK_STATE is granted, and a DefaultConnectivityMonitor reports connectivity
 * broadcasts only between onStart and onStop.
 */
package com.lorsanex.linkstarry.parts

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import org.robolectric.RuntimeEnvironment
import manager.ConnectivityMonitor
import manager.ConnectivityMonitorFactoryImpl
import manager.DefaultConnectivityMonitor
import manager.LifecycleListener
import manager.LifecycleTracker
import manager.NullConnectivityMonitor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PartsManagerTest {

    /**
     * Records each callback as "name event" in a shared list, so the order across listeners can be
     * checked.
     */
    private class Recorder(val events: MutableList<String>, val name: String) : LifecycleListener {
        override fun onStart() { events.add("$name start") }
        override fun onStop() { events.add("$name stop") }
        override fun onDestroy() { events.add("$name destroy") }
    }

    @Test
    fun lifecycleTrackerReplaysItsStateToANewListener() {
        val events = ArrayList<String>()
        val tracker = LifecycleTracker()
        val held = listOf(Recorder(events, "a"), Recorder(events, "b"), Recorder(events, "c"))
        // Added before any start, a gets onStop at once, then onStart when the tracker starts.
        tracker.addListener(held[0])
        tracker.onStart()
        // Added while the tracker is started, b gets onStart at once.
        tracker.addListener(held[1])
        tracker.onDestroy()
        // The destroy order of a and b is not asserted. c, added after destroy, gets onDestroy
        // straight away.
        tracker.addListener(held[2])
        assertEquals(listOf("a stop", "a start", "b start"), events.take(3))
        assertEquals(setOf("a destroy", "b destroy"), events.subList(3, 5).toSet())
        assertEquals("c destroy", events[5])
    }

    @Test
    fun aListenerMayRemoveItselfWhileTheTrackerDispatches() {
        val tracker = LifecycleTracker()
        var stops = 0
        val listeners = List(3) {
            object : LifecycleListener {
                override fun onStart() {}
                /**
                 * A listener removing itself inside onStop must not make the tracker skip the
                 * others: all three stop, and the list ends empty.
                 */
                override fun onStop() { stops++; tracker.removeListener(this) }
                override fun onDestroy() {}
            }
        }
        tracker.onStart()
        listeners.forEach(tracker::addListener)
        tracker.onStop()
        assertEquals(3, stops)
        assertTrue(tracker.lifecycleListeners.isEmpty())
    }

    @Test
    fun connectivityMonitorFactoryWithAndWithoutThePermission() {
        val app = RuntimeEnvironment.getApplication()
        val changes = ArrayList<Boolean>()
        val listener = ConnectivityMonitor.Listener { changes.add(it) }

        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        val none = ConnectivityMonitorFactoryImpl().createConnectivityMonitor(app, listener)
        assertTrue(none is NullConnectivityMonitor)

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        val monitor = ConnectivityMonitorFactoryImpl().createConnectivityMonitor(app, listener)
        assertTrue(monitor is DefaultConnectivityMonitor)
        monitor.onStart()
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, one broadcast reports false.
        shadowOf(cm).setActiveNetworkInfo(null)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(false), changes)
        // After onStop, a further broadcast reaches no listener, so the list stays [false].
        monitor.onStop()
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(false), changes)
    }
}
