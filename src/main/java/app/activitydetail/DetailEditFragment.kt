package app.activitydetail

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.text.Spannable
import android.text.TextWatcher
import android.view.View
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.createViewModelLazy
import app.base.BaseFragment2
import app.ui.ChildViews
import app.ui.layout.DetailBinding
import app.ui.setClickHandler
import app.time.DateUtils
import app.util.StringFormatter
import com.cysaro.aboard.android.R
import com.cysaro.aboard.android.views.AboardTimePickerDialog
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import java.util.Calendar

/**
 * Edit screen for date, start time, user count, join type, pay way and location; the next button
 * stays disabled until the required fields are set.
 */
class DetailEditFragment : BaseFragment2(), DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    private var datePickerDialog: DatePickerDialog? = null
    private lateinit var binding: DetailBinding
    private var timePickerDialog: AboardTimePickerDialog? = null
    /**
     * Scoped to the activity's ViewModelStore, so every fragment in the same activity shares this
     * state.
     */
    private val viewModel: PublishViewModel by createViewModelLazy(PublishViewModel::class,
        { requireActivity().viewModelStore }, { requireActivity().defaultViewModelProviderFactory })

    /**
     * DatePickerDialog gives a zero-based month, stored as is; year, month and day go into
     * selectedTab, activityId and joinType.
     */
    override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        viewModel.selectedTab = year
        viewModel.activityId = monthOfYear
        viewModel.joinType = dayOfMonth
        updateDateText()
        updateNextButton()
    }

    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        viewModel.pendingIndex = hourOfDay
        viewModel.userLimitValue = minute
        updateTimeText()
        updateNextButton()
    }

    private fun updateDateText() {
        val year = viewModel.selectedTab
        val month = viewModel.activityId
        val day = viewModel.joinType
        // A field equal to DEFAULT_VALUE is unset, and the text falls back to the blank
        // placeholder.
        if (year != DEFAULT_VALUE && month != DEFAULT_VALUE && day != DEFAULT_VALUE) {
            val instance = Calendar.getInstance()
            // Calendar months are zero-based too, so the stored month is passed straight through.
            instance.set(year, month, day)
            val dayOfWeek = instance[Calendar.DAY_OF_WEEK]
            val weekday = DateUtils.weekdayName(dayOfWeek)
            // Adds 1 for display. For example, month 0 and day 5 give "01  月  05  日  " followed by
            // the weekday name.
            binding.textDate.text = StringFormatter.format("%02d", month + 1) +
                    "  月  "+ StringFormatter.format("%02d", day) + "  日  " + weekday
        } else {
            // The spaces keep the layout width while nothing is picked.
            binding.textDate.text = "    月      日     "
        }
    }

    private fun updateTimeText() {
        val hour = viewModel.pendingIndex
        val minute = viewModel.userLimitValue
        if (hour != DEFAULT_VALUE && minute != DEFAULT_VALUE) {
            // For example, hour 9 and minute 5 give "开始时间  09：05". The separator is a full-width
            // colon.
            binding.textTime.text = StringBuilder("开始时间  ")
                .append(StringFormatter.format("%02d", hour))
                .append('：')
                .append(StringFormatter.format("%02d", minute))
                .toString()
        } else {
            binding.textTime.text = "开始时间        "
        }
    }

    private fun changeUserCount(delta: Int) {
        // Null text counts as 1. parseInt throws on text that is not a plain integer.
        val currentCount = binding.textUserCount.text?.toString()?.let { Integer.parseInt(it) } ?: 1
        // The count never drops below 1. For example, 1 plus -1 stays 1.
        val newCount = maxOf(1, currentCount + delta)
        binding.textUserCount.text = "$newCount"
        // Stored under "userLimit", the key that buttonNext also writes.
        viewModel.savedState.set("userLimit", newCount)
        updateNextButton()
    }

    private fun updateNextButton() {
        // Each of year, month and day must be set. Any DEFAULT_VALUE leaves the date missing.
        val hasDate = viewModel.selectedTab != DEFAULT_VALUE
                && viewModel.activityId != DEFAULT_VALUE
                && viewModel.joinType != DEFAULT_VALUE
        val hasTime = viewModel.pendingIndex != DEFAULT_VALUE
                && viewModel.userLimitValue != DEFAULT_VALUE
        // A null or blank address counts as missing.
        val hasAddress = viewModel.savedState.get<String>("address").let {
            it != null && !it.isBlank()
        }
        // The limit must be above 1, so a count of 1 keeps the button disabled.
        val hasUsers = viewModel.getUserLimit().let {
            it > 1
        }

        binding.buttonNext.isEnabled = hasDate && hasTime && hasAddress && hasUsers
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.imageClose.setClickHandler {
            dismiss()
        }
        binding.textDate.setClickHandler {
            DatePickDialog().show(childFragmentManager, "DatePickDialog")
        }
        binding.textTime.setClickHandler {
            // The dialog is created on the first tap and reused afterwards.
            timePickerDialog?.show() ?: let {
                AboardTimePickerDialog(it!!).also {
                    timePickerDialog = it
                    it.setListener(this)
                    it.show()
                }
            }
        }
        binding.textUserCount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Posted so the caret moves to the end only after this text change has finished.
                binding.textUserCount.post {
                    val text = binding.textUserCount.text
                    if (text is Spannable) {
                        Selection.setSelection(text, s.length)
                    }
                }
            }
        })
        binding.buttonMinus.setClickHandler {
            changeUserCount(-1)
        }
        binding.buttonPlus.setClickHandler {
            changeUserCount(1)
        }
        binding.textPayWay.setClickHandler {
            navigate(PaywayListFragment())
        }
        binding.joinType1.setClickHandler {
            viewModel.joinType = 0
            viewModel.joinTypeLive.update(Any())
            updateNextButton()
        }
        binding.joinType2.setClickHandler {
            viewModel.joinType = 1
            viewModel.joinTypeLive.update(Any())
            updateNextButton()
        }
        binding.textLocation.setClickHandler {
            navigate(DetailPermissionFragment())
        }
        binding.buttonNext.setClickHandler {
            // Writes the displayed count again before signalling activityMode.
            viewModel.savedState.set("userLimit", Integer.parseInt(binding.textUserCount.text.toString()))
            viewModel.activityMode.update(Any())
        }
        // Fills date and time from any values already held by the shared ViewModel.
        updateDateText()
        updateTimeText()
        // Shows 2 without writing "userLimit"; only the plus, minus and next buttons store the
        // count.
        binding.textUserCount.text = "2"
        // Join type, pay way and location change elsewhere, so each change re-checks the next
        // button.
        viewModel.joinTypeLive.observe(viewLifecycleOwner) { updateNextButton() }
        viewModel.payLive.observe(viewLifecycleOwner) { updateNextButton() }
        viewModel.locationLive.observe(viewLifecycleOwner) { updateNextButton() }
    }

    override fun createContentView(): View {
        val view = layoutInflater.inflate(R.layout.fragment_activity_detail_edit, null, false)
        // Each required view is looked up in turn; the first missing id is reported below.
        var id = R.id.button_minus
        // Any missing view leaves the run block through return@run. At that point id still holds
        // the id that failed.
        run {
            val buttonMinus = ChildViews.findChildViewById(view, id) as QMUIAlphaImageButton? ?: return@run
            id = R.id.button_next
            val buttonNext = ChildViews.findChildViewById(view, id) as QMUIRoundButton? ?: return@run
            id = R.id.button_plus
            val buttonPlus = ChildViews.findChildViewById(view, id) as QMUIAlphaImageButton? ?: return@run
            id = R.id.image_close
            val imageClose = ChildViews.findChildViewById(view, id) as ImageView? ?: return@run
            id = R.id.join_type_1
            val joinType1 = ChildViews.findChildViewById(view, id) as TextView? ?: return@run
            id = R.id.join_type_2
            val joinType2 = ChildViews.findChildViewById(view, id) as TextView? ?: return@run
            id = R.id.text_date
            val textDate = ChildViews.findChildViewById(view, id) as TextView? ?: return@run
            id = R.id.text_flag
            val textFlag = ChildViews.findChildViewById(view, id) as AppCompatEditText? ?: return@run
            id = R.id.text_label
            val textLabel = ChildViews.findChildViewById(view, id) as TextView? ?: return@run
            id = R.id.text_label_flag
            val textLabelFlag = ChildViews.findChildViewById(view, id) as TextView? ?: return@run
            id = R.id.text_label_join_type
            val textLabelJoinType = ChildViews.findChildViewById(view, id) as TextView? ?: return@run
            id = R.id.text_label_location
            val textLabelLocation = ChildViews.findChildViewById(view, id) as TextView? ?: return@run
            id = R.id.text_label_pay_way
            val textLabelPayWay = ChildViews.findChildViewById(view, id) as TextView? ?: return@run
            id = R.id.text_label_renshu
            val textLabelRenshu = ChildViews.findChildViewById(view, id) as TextView? ?: return@run
            id = R.id.text_label_time
            val textLabelTime = ChildViews.findChildViewById(view, id) as TextView? ?: return@run
            id = R.id.text_location
            val textLocation = ChildViews.findChildViewById(view, id) as TextView? ?: return@run
            id = R.id.text_max_user
            val textMaxUser = ChildViews.findChildViewById(view, id) as TextView? ?: return@run
            id = R.id.text_pay_way
            val textPayWay = ChildViews.findChildViewById(view, id) as TextView? ?: return@run
            id = R.id.text_previous_step
            val textPreviousStep = ChildViews.findChildViewById(view, id) as TextView? ?: return@run
            id = R.id.text_time
            val textTime = ChildViews.findChildViewById(view, id) as TextView? ?: return@run
            id = R.id.text_user_count
            val textUserCount = ChildViews.findChildViewById(view, id) as TextView? ?: return@run
            val root = view as ConstraintLayout
            binding = DetailBinding(root, buttonMinus, buttonNext, buttonPlus, imageClose, joinType1,
                joinType2, textDate, textFlag, textLabel, textLabelFlag, textLabelJoinType,
                textLabelLocation, textLabelPayWay, textLabelRenshu, textLabelTime, textLocation,
                textMaxUser, textPayWay, textPreviousStep, textTime, textUserCount)
            // Returns only when every view was found and binding is set.
            return root
        }
        // Turns the failing id into its resource name for the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    companion object {

        /**
         * Marks a date or time field as not yet picked.
         */
        private const val DEFAULT_VALUE = -1
    }
}
