/*
 * Configures the shared edit screen for the college field: it supplies the title, label, hint and
 * initial text, and decides where the entered value goes.
 */
package com.cysaro.aboard.android.ui.main.user.edit

import app.profile.ui.BaseEditActivity

class CollegeUpdateActivity : BaseEditActivity() {

    override fun saveInput(value: String?) {
        val viewModel = userViewModel
        // fieldValue is set before liveData changes, so observers that run on that change already
        // see the new value.
        viewModel.fieldValue = value
        viewModel.liveData.value = 3
    }

    override fun applyValue(value: String?) {
        // The value is kept in the form's saved state under "college".
        formViewModel.saveState["college"] = value
    }

    override fun getInitialText(): String? {
        // This key must match the "college" extra put by UserEditActivity.
        return intent.getStringExtra("college")
    }

    override fun getTopBarTitle(): String {
        return "编辑学校"
    }

    override fun getLabelText(): CharSequence {
        return "学校"
    }

    override fun getHintText(): CharSequence {
        return "输入学校"
    }
}
