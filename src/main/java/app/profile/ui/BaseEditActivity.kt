/*
 * Hosts a single-field edit form. onCreate inflates the layout, looks up four required views and
 * wraps them in a binding. It then fills the top bar, label, hint, initial text and length cap
 * from hooks that subclasses supply. Every text change runs updateSubmitState through
 * EditTextWatcher, and a submit click passes the current text to saveInput through
 * SubmitClickHandler. binding is only assigned in onCreate, so neither the state check nor either
 * handler may run before it.
 */
package app.profile.ui

import android.os.Bundle
import android.text.InputFilter
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatEditText
import base.BaseActivity
import base.BirthdayClickListener
import com.cysaro.aboard.android.R
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout2
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import app.ui.layout.ActivityBrowserBinding
import insets.WindowInsetsHelper
import observer.UpdateObserver
import util.Views as ViewHelper
import util.setOnSingleClickListener as setSafeOnClickListener

/**
 * Base form based on QMUI
 */
abstract class BaseEditActivity : BaseActivity() {
    /**
     * Assigned once in onCreate. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityBrowserBinding

    val formViewModel by viewModels<EditFormViewModel>()
    /**
     * Observed at the end of onCreate, where updates from dataFlow go to an UpdateObserver bound
     * to this activity.
     */
    val userViewModel by viewModels<UserInfoViewModel>()

    /**
     * Called with the current input when submit is clicked
     *
     * @param value The form value
     */
    abstract fun saveInput(value: String?)

    abstract fun applyValue(value: String?)

    /**
     * Get top bar title
     */
    abstract fun getTopBarTitle(): String

    /**
     * Input field label
     */
    abstract fun getLabelText(): CharSequence

    /**
     * Input field hint
     */
    abstract fun getHintText(): CharSequence

    /**
     * Input field initial value
     */
    abstract fun getInitialText(): String?

    /**
     * Input field limit length
     */
    open fun getMaxLength(): Int = 10

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        WindowInsetsHelper.install(this)

        // Inflated with no parent, so nothing is attached until setContentView below.
        val rootView = layoutInflater.inflate(R.layout.activity_base_edit, null, false)
        // Each required view fails fast with a NullPointerException naming its resource ID,
        // instead of surfacing later as a broken binding.
        val buttonSubmit = ViewHelper.findChildView(rootView, R.id.button_submit) as QMUIRoundButton?
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.button_submit))
        val editInput = ViewHelper.findChildView(rootView, R.id.edit_input) as AppCompatEditText?
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.edit_input))
        val textLabel = ViewHelper.findChildView(rootView, R.id.text_label) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.text_label))
        val topBar = ViewHelper.findChildView(rootView, R.id.topBar) as QMUITopBarLayout?
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.topBar))

        // The layout root must be a QMUIWindowInsetLayout2, or this cast throws
        // ClassCastException.
        binding = ActivityBrowserBinding(rootView as QMUIWindowInsetLayout2, buttonSubmit, editInput, textLabel, topBar)

        setContentView(binding.root)

        binding.topBar.addLeftBackImageButton().setOnClickListener(BirthdayClickListener(this))
        binding.topBar.setTitle(getTopBarTitle())

        binding.textLabel.text = getLabelText()

        binding.editInput.hint = getHintText()
        // The text is set before the length filter and the watcher are installed. An initial value
        // longer than getMaxLength is therefore not truncated, and this setText does not trigger
        // the watcher.
        binding.editInput.setText(getInitialText())
        binding.editInput.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(getMaxLength()))
        binding.editInput.addTextChangedListener(EditTextWatcher(this))

        // Needed because the watcher missed the initial setText. With unchanged initial text the
        // button starts disabled.
        updateSubmitState()

        binding.buttonSubmit.setSafeOnClickListener(SubmitClickHandler(this))

        userViewModel.dataFlow.observe(this, UpdateObserver(this))
    }

    /**
     * Control a submit button enabled state
     */
    fun updateSubmitState() {
        // Text from an EditText is normally empty rather than null. When getInitialText is null,
        // the field shows empty text, which then fails the non-empty check.
        val value = binding.editInput.text?.toString()
        val isValueNotEmpty = value?.isNotEmpty() == true
        val isChanged = getInitialText() != value
        // With initial "Tom": typing "Tom" leaves the button disabled because nothing changed,
        // "Tim" enables it, and clearing the field disables it.
        val isValid = isValueNotEmpty && isChanged

        binding.buttonSubmit.isEnabled = isValid
    }

    companion object {
        const val NO_VALUE = 0
    }
}
