/*
 * Defines the Koin graph: one shared FileDataSource and one FileRepository, and a FileViewModel
 * for each owner that asks. Nothing is built until it is first requested, since neither module is
 * created at start.
 */
package unnamed

import com.pelbelor.hjkmn.ooppd.ghgjd.FileViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val viewModelModule: Module = module(createdAtStart = false) {
    viewModel {
        FileViewModel(get())
    }
}

// Koin依赖注入
val repositoryModule: Module = module(createdAtStart = false) {
    single {
        FileDataSource()
    }

    single {
        FileRepository(get())
    }
}

/**
 * Load both modules together, because FileViewModel and FileRepository get their constructor
 * arguments through get().
 */
val appModule = listOf(viewModelModule, repositoryModule)
