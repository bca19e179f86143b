/*
 * The app's single broadcast receiver for logout. It reads one boolean extra, then does its work
 * in a coroutine on the application scope, keeping the broadcast open until that work ends. The
 * steps run in a fixed order, and the last one starts the login screen.
 */
package com.cysaro.aboard.android.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.cysaro.aboard.android.ui.login.LoginActivity
import com.fenrazo.repository.BaseApplication
import com.fenrazo.repository.datastore.TokenDataStore
import com.fenrazo.repository.datastore.UserDataStore
import com.fenrazo.repository.repos.tim.TIMRepository
import kotlinx.coroutines.launch

/**
 * Signs the app out (BaseApplication.sendLogoutBroadcast): the token goes, the IM session ends,
 * the stored account info goes too when the broadcast asks, and the login screen opens on a new
 * task in place of every open screen.
 */
class LogoutReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // When the extra is absent, the stored account info is kept.
        val clearAccountInfo = intent.getBooleanExtra(BaseApplication.EXTRA_CLEAR_ACCOUNT_INFO, false)
        // goAsync keeps the broadcast alive past onReceive so the suspending calls below can
        // finish.
        val pending = goAsync()
        BaseApplication.applicationScope.launch {
            try {
                // Any step that throws skips the steps after it, including the login screen
                // launch.
                TokenDataStore.clear()
                TIMRepository.logout()
                if (clearAccountInfo) UserDataStore.clear()
                context.startActivity(
                    Intent(context, LoginActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                )
            } finally {
                // Calling finish in finally releases the broadcast even when a step fails.
                pending.finish()
            }
        }
    }
}
