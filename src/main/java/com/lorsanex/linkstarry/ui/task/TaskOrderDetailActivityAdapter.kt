package com.lorsanex.linkstarry.ui.task

import com.lorsanex.linkstarry.adapter.TaskSquareListAdapter
import java.util.WeakHashMap

private val adapters = WeakHashMap<TaskOrderDetailActivity, TaskSquareListAdapter>()

/**
 * One adapter per TaskOrderDetailActivity instance, as each screen has its own list.
 */
val TaskOrderDetailActivity.adapter: TaskSquareListAdapter get() = adapters.getOrPut(this) { TaskSquareListAdapter() }
