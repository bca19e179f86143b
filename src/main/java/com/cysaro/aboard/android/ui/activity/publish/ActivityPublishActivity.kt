/*
 * Hosts the publish form and seeds its view model before any observers are attached. If the intent
 * carries a non-blank activity id, that id is written into the view model's saved state. Two
 * PublishStateObserver instances, told apart by index, then follow publish progress and the
 * activity id.
 */
package com.cysaro.aboard.android.ui.activity.publish

import android.os.Bundle
import androidx.activity.viewModels
import app.activitydetail.CategorySelectFragment
import app.activitydetail.PublishStateObserver
import app.activitydetail.PublishViewModel
import base.BaseFormActivity
import insets.WindowInsetsHelper
import annotations.PresenterBinding

@PresenterBinding(CategorySelectFragment::class)
class ActivityPublishActivity : BaseFormActivity() {
    val viewModel by viewModels<PublishViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowInsetsHelper.setDarkStatusIcon(this)

        // An existing activity id means an activity is being edited
        intent.getStringExtra("activityId")?.takeUnless { it.isNullOrBlank() }
            ?.let {
                // Uses the same "activityId" key as the intent extra.
                viewModel.savedState.set("activityId", it)
            }

        viewModel.publishLive.observe(this, PublishStateObserver(this, 0))

        viewModel.activityIdLive.observe(this, PublishStateObserver(this, 1))
    }

}
