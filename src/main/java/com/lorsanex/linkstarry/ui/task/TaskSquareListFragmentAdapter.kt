package com.lorsanex.linkstarry.ui.task

import com.lorsanex.linkstarry.adapter.TaskSquareListAdapter

/**
 * File-level lazy delegate: every TaskSquareListFragment instance shares this one adapter.
 */
val TaskSquareListFragment.adapter by lazy { TaskSquareListAdapter() }
