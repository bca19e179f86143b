/*
 * Decides the first screen at launch: it reads the stored user id and token, opens login if either
 * is missing and the main screen otherwise, then closes itself.
 */
package com.cysaro.aboard.android.ui

import android.os.Bundle
import navigation.ActivityNavigator
import androidx.lifecycle.lifecycleScope
import com.cysaro.aboard.android.ui.login.LoginActivity
import com.cysaro.aboard.android.ui.main.MainActivity
import com.fenrazo.repository.datastore.TokenDataStore
import com.fenrazo.repository.datastore.UserDataStore
import base.BaseActivity

class LauncherActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launchWhenCreated {
            val userId = UserDataStore.getCurrentUserId()
            val token = TokenDataStore.getToken()
            // A null token or a blank id counts as logged out, so a token with an empty id still
            // goes to login.
            if (token == null || userId.isBlank()) {
                ActivityNavigator.launch(this@LauncherActivity, LoginActivity::class.java, params = emptyArray())
            } else {
                MainActivity.start(this@LauncherActivity)
            }
            // Finishing means Back does not return to the launcher, and the (0, 0) call turns off
            // the switch animation.
            finish()
            overridePendingTransition(0, 0)
        }

    }
}
