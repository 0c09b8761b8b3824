/*
 * A Robolectric lifecycle hook for tests. stopKoin clears the global Koin context left by the
 * previous test, so the next PlayerApplication can start Koin afresh.
 */
package com.brideren.hjjhg

import org.koin.core.context.stopKoin
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Robolectric creates a new PlayerApplication for every test in one JVM, while Koin's context is global:
 * stop the previous test's Koin before the next application starts it.
 */
class KoinReset : TestEnvironmentLifecyclePlugin {
    /**
     * Runs each time Robolectric prepares application state for a test.
     */
    override fun onSetupApplicationState() {
        stopKoin()
    }
}
