/*
 * Keeps AppManager's list current by registering lifecycle callbacks on the Application. Each
 * activity is added when it is created and removed when it is destroyed; the other callbacks do
 * nothing. Activities created before init runs are never added.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * App-wide setup, run once from PlayerApplication.onCreate: tracks every activity in [AppManager].
 */
object AppInit {

    fun init(app: Application) {
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                AppManager.add(activity)
            }

            // Removing here keeps finishAll from holding activities that are already destroyed.
            override fun onActivityDestroyed(activity: Activity) {
                AppManager.remove(activity)
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }
}
