/*
 * Configures the shared edit screen for the signature field: it supplies the title, label, hint
 * and initial text, and decides where the entered value goes.
 */
package com.cysaro.aboard.android.ui.main.user.edit

import app.profile.ui.BaseEditActivity

class DefinitionUpdateActivity : BaseEditActivity() {

    override fun saveInput(value: String?) {
        val viewModel = userViewModel
        // fieldValue is set before liveData changes, so observers that run on that change already
        // see the new value.
        viewModel.fieldValue = value
        viewModel.liveData.value = 2
    }

    override fun applyValue(value: String?) {
        // The value is kept in the form's saved state under "definition".
        formViewModel.saveState["definition"] = value
    }

    override fun getInitialText(): String? {
        // This key must match the "definition" extra put by UserEditActivity.
        return intent.getStringExtra("definition")
    }

    override fun getTopBarTitle(): String {
        return "编辑个性签名"
    }

    override fun getLabelText(): CharSequence {
        return "个性签名"
    }

    override fun getHintText(): CharSequence {
        return "输入个性签名"
    }
}
