/*
 * Sets up each app process: MultiDex installs when the base context attaches, then onCreate stores
 * the application context, initializes MMKV and, from API 28, gives every process not named after
 * the package its own WebView data directory suffix. Only the process named by PROCESS_NAME goes
 * on to start Koin, run AppInit, save the channel and, if the "app_splash_config" flag is set,
 * start Umeng.
 */
package com.brideren.hjjhg

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebView
import androidx.lifecycle.LifecycleObserver
import androidx.multidex.MultiDex
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import kotlin.properties.Delegates
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import unnamed.AppConfig
import unnamed.AppInit
import unnamed.ChannelHelper
import unnamed.appModule

class PlayerApplication : Application(),LifecycleObserver,Application.ActivityLifecycleCallbacks{

    companion object {
        /**
         * Backed by Delegates.notNull, so reading mContext before onCreate assigns it throws
         * IllegalStateException.
         */
        private val contextDelegate = Delegates.notNull<Context>()
        var mContext: Context by contextDelegate
    }

    /**
     * Compared with the running process name in onCreate; any other process returns early.
     */
    private val PROCESS_NAME = "com.hzqj.player.midnight"

    private fun initJLConfig() {
        // Runs after AppInit.init, which is called first in onCreate.
        AppConfig.putString("cpt_chl", ChannelHelper.getChannel(this))
    }

    // The current process name: Application.getProcessName() from API 28, else read from /proc/self/cmdline
    private fun getProcessName(context: Context?): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName()
        }
        return try {
            // Trimming characters up to space strips the trailing NUL of cmdline; an empty file
            // gives a null line, whose exception is caught and turned into null.
            BufferedReader(FileReader(File("/proc/self/cmdline"))).use { reader -> reader.readLine().trim { it <= ' ' } }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Done in attachBaseContext so secondary dex files load before onCreate runs.
        MultiDex.install(base)
    }

    override fun onCreate() {
        super.onCreate()
        mContext = applicationContext

        MMKV.initialize(this)

        // WebView needs a separate data directory in every non-main process
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = getProcessName(this)
            if (packageName != processName) {
                WebView.setDataDirectorySuffix(processName!!)
            }
        }

        // A null process name also counts as a mismatch here and ends startup.
        if (!TextUtils.equals(PROCESS_NAME, getProcessName(this))) {
            return
        }

        startKoin {
            androidLogger(Level.ERROR)
            androidContext(this@PlayerApplication)
            modules(appModule)
        }

        AppInit.init(this)
        initJLConfig()

        // When the flag is unset, Umeng is left uninitialized by onCreate.
        if (AppConfig.getBoolean("app_splash_config")) {
            initUmengSdk()
        }
    }

    fun initUmengSdk() {
        UMConfigure.preInit(this, "", ChannelHelper.getChannel(this))
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", ChannelHelper.getChannel(this), UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_APPKEY")
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        UMConfigure.setProcessEvent(true)
        // Registered only after Umeng setup; the callbacks below have empty bodies.
        registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

}
