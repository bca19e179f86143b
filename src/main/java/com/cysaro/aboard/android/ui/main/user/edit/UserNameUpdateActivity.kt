/*
 * Edits the nickname on top of BaseEditActivity, filling the field from the "userName" extra and
 * supplying the screen's title, label and hint.
 */
package com.cysaro.aboard.android.ui.main.user.edit

import app.profile.ui.BaseEditActivity

class UserNameUpdateActivity : BaseEditActivity() {

    /**
     * Stores the text, then sets liveData to 1 to notify observers.
     */
    override fun saveInput(value: String?) {
        val viewModel = userViewModel
        viewModel.fieldValue = value
        viewModel.liveData.value = 1
    }

    override fun applyValue(value: String?) {
        // Saved under the "username" key.
        formViewModel.saveState["username"] = value
    }

    override fun getInitialText(): String? {
        return intent.getStringExtra("userName")
    }

    override fun getTopBarTitle(): String {
        return "编辑昵称"

    }

    override fun getLabelText(): CharSequence {
        return "昵称"
    }

    override fun getHintText(): CharSequence {
        return "输入昵称"
    }
}
