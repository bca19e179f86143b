/*
 * Sets up process-wide state at startup and exposes it through a companion object. onCreate stores
 * the application as the static context, opens the cache database, starts Stetho and launches
 * TIMRepository.initSDK, publishing false and then its result through timInitLiveData.
 * getInstance, cacheDb and sendLogoutBroadcast all read that context, so they work only after
 * onCreate has run.
 */
package com.fenrazo.repository

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.facebook.stetho.Stetho
import com.fenrazo.repository.db.CacheDatabase
import com.fenrazo.repository.network.AboardException
import com.fenrazo.repository.repos.tim.TIMRepository
import cd.ServerException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

open class BaseApplication : Application() {
    companion object {
        const val ACTION_LOGOUT = "com.cysaro.aboard.android.LogoutReceiver.ACTION_LOGOUT"
        const val EXTRA_CLEAR_ACCOUNT_INFO =
            "com.cysaro.aboard.android.LogoutReceiver.EXTRA_CLEAR_ACCOUNT_INFO"

        @SuppressLint("StaticFieldLeak")
        lateinit var context: Context

        fun getInstance(): BaseApplication {
            return context as BaseApplication
        }

        /**
         * The package and class name make the intent explicit, so only that receiver inside this
         * app gets it; the extra is false unless the caller asks otherwise.
         */
        fun sendLogoutBroadcast(clearAccountInfo: Boolean = false) {
            val intent = Intent(ACTION_LOGOUT).apply {
                setPackage(context.packageName)
                setClassName(context, "com.cysaro.aboard.android.receiver.LogoutReceiver")
                putExtra(EXTRA_CLEAR_ACCOUNT_INFO, clearAccountInfo)
            }
            context.sendBroadcast(intent)
        }

        /**
         * SupervisorJob keeps one failed child from cancelling the scope's other coroutines, and
         * the Main dispatcher lets launched blocks set LiveData values directly.
         */
        val applicationScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

        /**
         * Reading this before onCreate assigns the database throws, because the backing field is
         * lateinit.
         */
        val cacheDb: CacheDatabase
            get() = getInstance().cacheDatabase
    }

    private fun initStetho() {
        Stetho.initializeWithDefaults(this)
    }

    fun isMainProcess(): Boolean {
        return true
    }

    /**
     * A ServerException becomes an AboardException carrying the same code and errorMessage; every
     * other throwable passes through unchanged.
     */
    private fun wrapToBeTraceable(e: Throwable): Throwable {
        return if (e is ServerException) {
            AboardException(e.code, e.errorMessage)
        } else {
            e
        }
    }

    fun setUncaughtCrashHandler() {
        val originalHandler = java.lang.Thread.getDefaultUncaughtExceptionHandler()
        // Chains to whatever handler existed when this was called; if there was none, the wrapped
        // throwable is not passed on.
        java.lang.Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            val e = wrapToBeTraceable(throwable)
            originalHandler?.uncaughtException(thread, e)
        }
    }

    private lateinit var cacheDatabase: CacheDatabase

    val timInitLiveData = MutableLiveData<Boolean>()
    override fun onCreate() {
        super.onCreate()
        context = this
        cacheDatabase = CacheDatabase.createDatabase(this)
        initStetho()
        // 腾讯Im初始化
        timInitLiveData.value = false
        applicationScope.launch {
            val isSuccess = TIMRepository.initSDK(this@BaseApplication)
            timInitLiveData.value = isSuccess
        }
    }
}
