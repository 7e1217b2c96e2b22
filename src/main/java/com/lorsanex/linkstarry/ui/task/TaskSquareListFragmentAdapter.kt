package com.lorsanex.linkstarry.ui.task

import com.lorsanex.linkstarry.adapter.TaskSquareListAdapter
import java.util.WeakHashMap

private val adapters = WeakHashMap<TaskSquareListFragment, TaskSquareListAdapter>()

/**
 * One adapter per TaskSquareListFragment instance: a single adapter shared by two lists moves its
 * empty view back and forth between them without end.
 */
val TaskSquareListFragment.adapter get() = adapters.getOrPut(this) { TaskSquareListAdapter() }
