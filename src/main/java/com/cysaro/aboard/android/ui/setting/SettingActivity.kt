/*
 * Shows the settings list and the logout and unregister buttons. The items come from
 * SettingViewModel and are handed to SettingAdapter, which reports taps back through the
 * SettingItemListener methods here. Both buttons use single-click listeners, and the results of
 * logout and unregister come back through two view model states. One observer class serves both
 * states, created with a different index for each.
 */
package com.cysaro.aboard.android.ui.setting

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.player.FinishActivityClick
import app.player.LogoutClick
import app.player.SettingActivityObserver
import app.player.SettingAdapter
import app.player.SettingViewModel
import app.player.UnregisterClick
import base.BaseActivity
import com.cysaro.aboard.android.R
import com.cysaro.aboard.android.ui.HookBrowserActivity
import com.fenrazo.repository.network.SERVER_URL
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import insets.WindowInsetsHelper
import util.setOnSingleClickListener

/** Settings: the items, logout and unregister, each confirmed in a dialog. */
class SettingActivity : BaseActivity(), SettingAdapter.SettingItemListener {

    val viewModel: SettingViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowInsetsHelper.install(this)
        setContentView(R.layout.activity_setting)
        val topBar = ActivityCompat.requireViewById<QMUITopBarLayout>(this, R.id.topBar)
        topBar.setTitle("设置")
        // The back button uses a single-click listener, so repeated taps finish the activity once.
        topBar.addLeftBackImageButton().setOnSingleClickListener(FinishActivityClick(this))

        val adapter = SettingAdapter(this)
        ActivityCompat.requireViewById<RecyclerView>(this, R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(this@SettingActivity)
            this.adapter = adapter
        }
        // The list is submitted only after the RecyclerView has its layout manager and adapter.
        adapter.submitList(viewModel.settingItems)

        ActivityCompat.requireViewById<View>(this, R.id.button_logout).setOnSingleClickListener(LogoutClick(this))
        ActivityCompat.requireViewById<View>(this, R.id.button_unregister).setOnSingleClickListener(UnregisterClick(this))

        // Logout and unregister each get their own observer instance, made with index 0 and 1.
        viewModel.logoutState.observe(this, SettingActivityObserver(this, 0))
        viewModel.unregisterState.observe(this, SettingActivityObserver(this, 1))
    }

    override fun onItemClick(item: SettingAdapter.SettingItem, position: Int) {
        // Items are matched by exact label text, so a renamed label stops opening its page, and
        // other labels do nothing.
        when (item.label) {
            "用户协议" -> HookBrowserActivity.start(this, SERVER_URL + "page/agreement", item.label)
            "隐私政策" -> HookBrowserActivity.start(this, SERVER_URL + "page/privacy", item.label)
        }
    }

    override fun onButtonClick(item: SettingAdapter.SettingItem, position: Int) {
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
