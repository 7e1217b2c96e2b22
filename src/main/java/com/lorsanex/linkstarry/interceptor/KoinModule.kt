/*
 * Declares the Koin modules: one provides InformationViewModel, one provides a single shared
 * ApiService built by ApiRetrofitClient, and appModule lists both for startup.
 */
package com.lorsanex.linkstarry.interceptor

import com.lorsanex.linkstarry.net.ApiRetrofitClient
import com.lorsanex.linkstarry.net.ApiService
import com.lorsanex.linkstarry.ui.chat.InformationViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val viewModelModule: Module = module {
        // Koin's viewModel definition creates the ViewModel per owner and keeps it across
        // configuration changes.
        viewModel { InformationViewModel() }
}

val repositoryModule = module {
    single {
        ApiRetrofitClient.getService(
            ApiService::class.java,
            "https://app.example/"
        )
    }
}

val appModule = listOf(viewModelModule, repositoryModule
)
