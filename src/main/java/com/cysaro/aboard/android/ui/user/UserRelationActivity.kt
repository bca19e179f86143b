/*
 * Shows a user's relation lists as tabs in a ViewPager2. onCreate inflates the layout and wraps
 * its views in a TabsBinding, sets the title from "userName", and builds UserRelationTabAdapter
 * for "userId". TabLayoutMediator names each tab from the adapter's tab list. On first creation
 * only, the pager jumps to the tab whose type matches "which".
 */
package com.cysaro.aboard.android.ui.user

import android.content.Context
import android.os.Bundle
import androidx.viewpager2.widget.ViewPager2
import app.ui.layout.TabsBinding
import base.BaseActivity
import com.cysaro.aboard.android.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout2
import navigation.ActivityNavigator
import user.UserRelationTabAdapter

/**
 * A user's follow lists as tabs (following, friends on one's own page, fans). The extra "which"
 * is the relation type of the tab shown first.
 */
class UserRelationActivity : BaseActivity() {

    lateinit var binding: TabsBinding

    lateinit var adapter: UserRelationTabAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent; setContentView below attaches the root.
        val root = layoutInflater.inflate(R.layout.activity_user_relation, null)
        // The layout's root must be a QMUIWindowInsetLayout2 for this cast to succeed.
        binding = TabsBinding(
            root as QMUIWindowInsetLayout2,
            root.findViewById<TabLayout>(R.id.tabs),
            root.findViewById<QMUITopBarLayout>(R.id.top_bar),
            root.findViewById<ViewPager2>(R.id.pager)
        )
        setContentView(binding.rootView)

        // The binding's fab slot holds the top bar view.
        val topBar = binding.fab as QMUITopBarLayout
        topBar.setTitle(intent.getStringExtra("userName"))
        topBar.addLeftBackImageButton().setOnClickListener { finish() }

        val pager = binding.pager as ViewPager2
        // A missing userId becomes an empty string.
        adapter = UserRelationTabAdapter(this, intent.getStringExtra("userId") ?: "")
        pager.adapter = adapter
        TabLayoutMediator(binding.tabs as TabLayout, pager) { tab, position ->
            tab.text = adapter.tabs[position].label
        }.attach()
        // After recreation the pager keeps its restored page, so the starting tab is chosen only
        // once.
        if (savedInstanceState == null) {
            val which = intent.getIntExtra("which", 1)
            // indexOfFirst gives -1 when no tab has that type, and coerceAtLeast turns it into 0,
            // the first tab; the jump is made without animation.
            pager.setCurrentItem(adapter.tabs.indexOfFirst { it.type == which }.coerceAtLeast(0), false)
        }
    }

    companion object {
        /** @param which relation type of the first tab shown: 1 following, 2 friends, 3 fans */
        fun start(context: Context, userId: String, userName: String?, which: Int) {
            ActivityNavigator.launch(
                context, UserRelationActivity::class.java,
                arrayOf("userId" to userId, "userName" to userName, "which" to which)
            )
        }
    }
}
