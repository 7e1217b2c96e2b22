package com.lorsanex.linkstarry.ui.task

import com.lorsanex.linkstarry.adapter.TaskSquareListAdapter

/**
 * File-level lazy delegate: every TaskOrderDetailActivity instance shares this one adapter.
 */
val TaskOrderDetailActivity.adapter: TaskSquareListAdapter by lazy { TaskSquareListAdapter() }
