/*
 * Second form step where the user picks a date, a start time and a user count, while join type,
 * pay way and location are shown from live data. Every value goes into a PublishViewModel scoped
 * to the activity, so other fragments of that activity see it. onCreateView builds the
 * DetailBinding that all other methods read, so it must run before onViewCreated, which wires the
 * click handlers and observers. Each picker callback, count change or observed value writes to the
 * view model, refreshes its text and then calls updateNextButton. That method enables the next
 * button only when every required value is present.
 */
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
import androidx.core.view.ViewCompat
import androidx.fragment.app.createViewModelLazy
import base.BaseFormFragment
import util.ViewUtils
import app.ui.layout.DetailBinding
import com.qmuiteam.qmui.kotlin.onClick
import app.time.DateUtils
import com.cysaro.aboard.android.R
import com.cysaro.aboard.android.views.AboardTimePickerDialog
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import java.util.Calendar

class DetailEditFragment : BaseFormFragment(), DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    var datePickerDialog: DatePickerDialog? = null
    /**
     * Assigned only in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: DetailBinding
    var timePickerDialog: AboardTimePickerDialog? = null
    /**
     * Uses the hosting activity's ViewModelStore and factory, so the instance and its saved state
     * are shared with other fragments of that activity and outlive this fragment's view.
     */
    val viewModel: PublishViewModel by createViewModelLazy(PublishViewModel::class,
        { requireActivity().viewModelStore }, { requireActivity().defaultViewModelProviderFactory })

    /**
     * DatePickerDialog gives a zero-based month, stored as is; year, month and day go into
     * fields of their own.
     */
    override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        viewModel.year = year
        viewModel.month = monthOfYear
        viewModel.day = dayOfMonth
        updateDateText()
        updateNextButton()
    }

    /**
     * Stores the 24-hour hour and the minute, then refreshes the time text and the next button.
     */
    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        viewModel.hour = hourOfDay
        viewModel.minute = minute
        updateTimeText()
        updateNextButton()
    }

    /**
     * Shows month, day and weekday only when all three date fields differ from -1; otherwise a
     * blank placeholder keeps the layout's spacing.
     */
    private fun updateDateText() {
        val year = viewModel.year
        val month = viewModel.month
        val day = viewModel.day
        if (year != DEFAULT_VALUE && month != DEFAULT_VALUE && day != DEFAULT_VALUE) {
            val instance = Calendar.getInstance()
            // set() changes only year, month and day and keeps the current time of day, which is
            // enough to derive the weekday.
            instance.set(year, month, day)
            val dayOfWeek = instance[Calendar.DAY_OF_WEEK]
            val weekday = DateUtils.weekdayName(dayOfWeek)
            // The stored month is zero-based, so it is shown plus one: month 0 and day 5 give "01
            // 月  05  日  " followed by the weekday name.
            binding.textDate.text = String.format("%02d", month + 1) +
                    "  月  "+ String.format("%02d", day) + "  日  " + weekday
        } else {
            binding.textDate.text = "    月      日     "
        }
    }

    /**
     * Needs both hour and minute to be set; hour 9 and minute 5 give "开始时间  09：05" with a
     * full-width colon.
     */
    private fun updateTimeText() {
        val hour = viewModel.hour
        val minute = viewModel.minute
        if (hour != DEFAULT_VALUE && minute != DEFAULT_VALUE) {
            binding.textTime.text = StringBuilder("开始时间  ")
                .append(String.format("%02d", hour))
                .append('：')
                .append(String.format("%02d", minute))
                .toString()
        } else {
            binding.textTime.text = "开始时间        "
        }
    }

    /**
     * Reads the count back from the text view, not from the view model, adds delta and clamps at
     * 1. Text "3" with delta -1 gives 2, text "1" with delta -1 stays 1, and null text counts as
     * 1.
     */
    fun changeUserCount(delta: Int) {
        val currentCount = binding.textUserCount.text?.toString()?.let { Integer.parseInt(it) } ?: 1
        val newCount = maxOf(1, currentCount + delta)
        binding.textUserCount.text = "$newCount"
        // Stored under "userLimit", the key that publish reads.
        viewModel.savedState.set("userLimit", newCount)
        updateNextButton()
    }

    /**
     * All four checks must pass; a user limit of exactly 1 keeps the button disabled even when
     * everything else is set.
     */
    private fun updateNextButton() {
        val hasDate = viewModel.year != DEFAULT_VALUE
                && viewModel.month != DEFAULT_VALUE
                && viewModel.day != DEFAULT_VALUE
        val hasTime = viewModel.hour != DEFAULT_VALUE
                && viewModel.minute != DEFAULT_VALUE
        // The address is read straight from saved state under "address"; a missing or
        // whitespace-only value counts as absent.
        val hasAddress = viewModel.savedState.get<String>("address").let {
            it != null && !it.isBlank()
        }
        val hasUsers = viewModel.userLimit.let {
            it > 1
        }

        binding.buttonNext.isEnabled = hasDate && hasTime && hasAddress && hasUsers
    }

    /**
     * Relies on the binding from onCreateView. Wires each click to a handler object that holds
     * this fragment, then fills the texts and starts observers tied to the view lifecycle.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.imageClose.onClick(block = DismissClickHandler(this))
        // The previous-step text is looked up again by id through requireViewById, which throws if
        // the view is absent; it closes the same way as the close icon.
        ViewCompat.requireViewById<View>(binding.root, R.id.text_previous_step).onClick(block = DismissClickHandler(this))
        binding.textDate.onClick(block = DatePickerClickHandler(this))
        binding.textTime.onClick(block = TimePickerClickHandler(this))
        // Keeps the minus button disabled at the floor of 2.
        binding.textUserCount.addTextChangedListener(UserCountWatcher(this))
        // After each edit, posts a cursor move to the end of the text, so it runs after the
        // current change has finished.
        binding.textUserCount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                binding.textUserCount.post {
                    val text = binding.textUserCount.text
                    if (text is Spannable) {
                        // Uses the length of the edited text passed to afterTextChanged.
                        Selection.setSelection(text, s.length)
                    }
                }
            }
        })
        binding.buttonMinus.onClick(block = DecrementClickHandler(this))
        binding.buttonPlus.onClick(block = IncrementClickHandler(this))
        binding.textPayWay.onClick(block = PayWayNavigationClick(this))
        binding.joinType1.onClick(block = JoinTypeZeroClickHandler(this))
        binding.joinType2.onClick(block = JoinTypeOneClickHandler(this))
        binding.textLocation.onClick(block = PermissionClickHandler(this))
        // Saves the flag, then signals stepState, which starts the publish request.
        binding.buttonNext.onClick(block = PublishClickHandler(this))
        // Fills date and time from any values already held in the shared view model, such as when
        // the user returns to this step.
        updateDateText()
        updateTimeText()
        // Shows the stored count (2 until one is stored); only the plus and minus buttons store it.
        binding.textUserCount.text = "${viewModel.userLimit}"
        // Join type, pay way and location change elsewhere, so each change is shown and re-checks
        // the next button.
        viewModel.joinTypeLive.observe(viewLifecycleOwner) {
            // Value 0 selects the first join-type view and 1 the second; any other value deselects
            // both.
            binding.joinType1.isSelected = it == 0
            binding.joinType2.isSelected = it == 1
            updateNextButton()
        }
        viewModel.payLive.observe(viewLifecycleOwner) {
            binding.textPayWay.text = it
            updateNextButton()
        }
        viewModel.locationLive.observe(viewLifecycleOwner) {
            binding.textLocation.text = it
            updateNextButton()
        }
    }

    /**
     * Inflates without a parent and binds each required child by id. The first null lookup leaves
     * run early with id still holding that view's id.
     */
    override fun onCreateView(): View {
        val view = layoutInflater.inflate(R.layout.fragment_activity_detail_edit, null, false)
        // Each required view is looked up in turn; the first missing id is reported below.
        var id = R.id.button_minus
        run {
            val buttonMinus = ViewUtils.findChildViewById(view, id) as QMUIAlphaImageButton? ?: return@run
            id = R.id.button_next
            val buttonNext = ViewUtils.findChildViewById(view, id) as QMUIRoundButton? ?: return@run
            id = R.id.button_plus
            val buttonPlus = ViewUtils.findChildViewById(view, id) as QMUIAlphaImageButton? ?: return@run
            id = R.id.image_close
            val imageClose = ViewUtils.findChildViewById(view, id) as ImageView? ?: return@run
            id = R.id.join_type_1
            val joinType1 = ViewUtils.findChildViewById(view, id) as TextView? ?: return@run
            id = R.id.join_type_2
            val joinType2 = ViewUtils.findChildViewById(view, id) as TextView? ?: return@run
            id = R.id.text_date
            val textDate = ViewUtils.findChildViewById(view, id) as TextView? ?: return@run
            id = R.id.text_flag
            val textFlag = ViewUtils.findChildViewById(view, id) as AppCompatEditText? ?: return@run
            id = R.id.text_label
            val textLabel = ViewUtils.findChildViewById(view, id) as TextView? ?: return@run
            id = R.id.text_label_flag
            val textLabelFlag = ViewUtils.findChildViewById(view, id) as TextView? ?: return@run
            id = R.id.text_label_join_type
            val textLabelJoinType = ViewUtils.findChildViewById(view, id) as TextView? ?: return@run
            id = R.id.text_label_location
            val textLabelLocation = ViewUtils.findChildViewById(view, id) as TextView? ?: return@run
            id = R.id.text_label_pay_way
            val textLabelPayWay = ViewUtils.findChildViewById(view, id) as TextView? ?: return@run
            id = R.id.text_label_renshu
            val textLabelRenshu = ViewUtils.findChildViewById(view, id) as TextView? ?: return@run
            id = R.id.text_label_time
            val textLabelTime = ViewUtils.findChildViewById(view, id) as TextView? ?: return@run
            id = R.id.text_location
            val textLocation = ViewUtils.findChildViewById(view, id) as TextView? ?: return@run
            id = R.id.text_max_user
            val textMaxUser = ViewUtils.findChildViewById(view, id) as TextView? ?: return@run
            id = R.id.text_pay_way
            val textPayWay = ViewUtils.findChildViewById(view, id) as TextView? ?: return@run
            id = R.id.text_previous_step
            val textPreviousStep = ViewUtils.findChildViewById(view, id) as TextView? ?: return@run
            id = R.id.text_time
            val textTime = ViewUtils.findChildViewById(view, id) as TextView? ?: return@run
            id = R.id.text_user_count
            val textUserCount = ViewUtils.findChildViewById(view, id) as TextView? ?: return@run
            // Casts the inflated root to ConstraintLayout; any other root type throws
            // ClassCastException.
            val root = view as ConstraintLayout
            binding = DetailBinding(root, buttonMinus, buttonNext, buttonPlus, imageClose, joinType1,
                joinType2, textDate, textFlag, textLabel, textLabelFlag, textLabelJoinType,
                textLabelLocation, textLabelPayWay, textLabelRenshu, textLabelTime, textLocation,
                textMaxUser, textPayWay, textPreviousStep, textTime, textUserCount)
            return root
        }
        // Reached only when a lookup failed; the id is turned into its resource name for the
        // exception message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    companion object {

        /**
         * Marks an unset year, month, day, hour or minute; the pickers never yield -1, so it
         * cannot clash with a real choice.
         */
        private const val DEFAULT_VALUE = -1
    }
}
