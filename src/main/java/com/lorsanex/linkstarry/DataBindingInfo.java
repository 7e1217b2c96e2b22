/*
 * Empty class that only carries the BindingBuildInfo marker for data binding.
 */
package com.lorsanex.linkstarry;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingInfo {
}
