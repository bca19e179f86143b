/*
 * Hosts one user page. start puts the user id in the "userId" extra. onCreate reads it and decides
 * whether the page is the signed-in user's own, then places the fragment as the whole content.
 */
package com.cysaro.aboard.android.ui.main.user

import android.content.Context
import android.os.Bundle
import app.activity.list.UserFragment
import base.BaseActivity
import com.fenrazo.repository.datastore.UserDataStore
import navigation.ActivityNavigator

/** Anyone's user page: hosts [UserFragment] for the user id in the extra "userId". */
class UserActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment manager restores the page after recreation.
        if (savedInstanceState == null) {
            // A missing extra becomes an empty id.
            val userId = intent.getStringExtra("userId") ?: ""
            // The page counts as one's own only when the id equals the stored current user id.
            val isMe = userId == UserDataStore.getCurrentUserIdBlocking()
            // The fragment fills android.R.id.content, so the activity needs no layout of its own.
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, UserFragment.newInstance(userId, isMe))
                .commit()
        }
    }

    companion object {
        fun start(context: Context, userId: String) {
            ActivityNavigator.launch(context, UserActivity::class.java, arrayOf("userId" to userId))
        }
    }
}
