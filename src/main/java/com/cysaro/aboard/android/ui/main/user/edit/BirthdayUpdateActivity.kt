/*
 * Edits a birthday string held in UserInfoViewModel. onCreate seeds the view model from the intent
 * once, shows its value, and wires the back button, the date text and the submit button to
 * handlers. The date picker callback rewrites the value in yyyy-MM-dd form. When the view model's
 * data flow reports success, the activity returns the current value as its result and closes. A
 * failure shows the message and stays on screen.
 */
package com.cysaro.aboard.android.ui.main.user.edit

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.widget.DatePicker
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import app.profile.ui.BirthdayClickHandler
import app.profile.ui.BirthdayClickListener
import app.profile.ui.UserInfoViewModel
import app.ui.showToast
import base.BaseActivity
import com.cysaro.aboard.android.R
import com.fenrazo.repository.network.Status
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import insets.WindowInsetsHelper
import util.setOnSingleClickListener

/**
 * Edits the birthday ("birthday" extra, "yyyy-MM-dd") with a date picker; the saved value goes
 * back under "resultKey".
 */
class BirthdayUpdateActivity : BaseActivity(), DatePickerDialog.OnDateSetListener {

    val viewModel: UserInfoViewModel by viewModels()

    @JvmField
    var datePickerDialog: DatePickerDialog? = null

    private lateinit var birthdayView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowInsetsHelper.install(this)
        setContentView(R.layout.activity_birthday_update)
        val topBar = ActivityCompat.requireViewById<QMUITopBarLayout>(this, R.id.topBar)
        topBar.setTitle("编辑出生日期")
        topBar.addLeftBackImageButton().setOnClickListener(BirthdayClickListener(this, 0))
        birthdayView = ActivityCompat.requireViewById(this, R.id.text_birthday)
        birthdayView.setOnClickListener(BirthdayClickListener(this, 1))
        // The view model outlives recreation, so a date already picked is not overwritten by the
        // original extra after a rotation.
        if (viewModel.fieldValue == null) viewModel.fieldValue = intent.getStringExtra("birthday")
        birthdayView.text = viewModel.fieldValue
        ActivityCompat.requireViewById<TextView>(this, R.id.button_submit).setOnSingleClickListener(BirthdayClickHandler(this))

        // SUCCESS returns the view model's current value as the result; FAILED shows the message;
        // any other status is ignored.
        viewModel.dataFlow.observe(this) { resource ->
            when (resource.status) {
                Status.SUCCESS -> {
                    // The result carries fieldValue as it is at success time, the same string
                    // shown in birthdayView.
                    setResult(RESULT_OK, Intent().putExtra("resultKey", viewModel.fieldValue))
                    finish()
                }
                Status.FAILED -> showToast(resource.msg)
                else -> {}
            }
        }
    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // DatePicker months count from 0.
        viewModel.fieldValue = String.format("%04d-%02d-%02d", year, month + 1, dayOfMonth)
        birthdayView.text = viewModel.fieldValue
    }
}
