/*
 * Builds the main screen as a ViewPager2 paged only through a TabLayout. The string array
 * main_tabs fixes both the number of tabs and their titles, and createTab maps each position to
 * its fragment. The two must stay in the same order. start launches the screen with no extras.
 */
package com.cysaro.aboard.android.ui.main

import activity.list.ActivityTabsFragment
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.activity.list.UserFragment
import app.conversation.ConversationFragment
import base.BaseActivity
import com.fenrazo.repository.datastore.UserDataStore
import com.cysaro.aboard.android.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import navigation.ActivityNavigator

/** The main screen: the activity feed, the conversations and the signed-in user's page, as tabs. */
class MainActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val pager = requireViewById<ViewPager2>(R.id.view_pager)
        // The length of this array is the tab count, so adding a title without a matching branch
        // in createTab makes that tab a user page.
        val titles = resources.getStringArray(R.array.main_tabs)
        // Swiping is off, so pages change only through the tabs.
        pager.isUserInputEnabled = false
        // The page limit equals the tab count, so every tab's fragment stays created once reached
        // instead of being destroyed offscreen.
        pager.offscreenPageLimit = titles.size
        pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = titles.size
            override fun createFragment(position: Int): Fragment = createTab(position)
        }
        TabLayoutMediator(requireViewById<TabLayout>(R.id.tab_layout), pager) { tab, position ->
            tab.text = titles[position]
        }.attach()
    }

    private fun createTab(position: Int): Fragment = when (position) {
        0 -> ActivityTabsFragment()
        1 -> ConversationFragment()
        else -> UserFragment.newInstance(UserDataStore.getCurrentUserIdBlocking(), isMe = true)
    }

    companion object {
        fun start(context: Context) {
            ActivityNavigator.launch(context, MainActivity::class.java, emptyArray())
        }
    }
}
