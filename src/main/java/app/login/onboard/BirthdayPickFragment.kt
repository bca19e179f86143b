/*
 * Drives the birth-date step of registration. The six year, month and day views share one
 * BirthdayClickListener built from this fragment, and because the fragment is a
 * DatePickerDialog.OnDateSetListener, a picked date arrives in onDateSet. That callback fills the
 * three text fields and derives a zodiac name from ZodiacData and an icon from the local map. It
 * also writes a formatted birthday into the BirthdayViewModel shared with the activity, and the
 * next-step button then moves on to AvatarPickFragment.
 */
package app.login.onboard

import android.app.DatePickerDialog
import android.view.View
import android.widget.DatePicker
import androidx.fragment.app.activityViewModels
import app.time.DateUtils
import app.time.ZodiacData
import base.BaseFormFragment
import base.BirthdayClickListener
import util.setOnSingleClickListener as click
import app.ui.layout.BirthdayPickBinding
import com.cysaro.aboard.android.R
import com.cysaro.aboard.android.ui.login.RegisterActivity
import java.util.Calendar

class BirthdayPickFragment : BaseFormFragment(), DatePickerDialog.OnDateSetListener {
    companion object BirthdayCompanion {
        private val zodiacIcons: Map<String, Int> = hashMapOf(
            "摩羯座" to R.drawable.icon_mojie,
            "水瓶座" to R.drawable.icon_shuiping,
            "双鱼座" to R.drawable.icon_shuangyu,
            "白羊座" to R.drawable.icon_baiyang,
            "金牛座" to R.drawable.icon_jinniu,
            "双子座" to R.drawable.icon_shuangzi,
            "巨蟹座" to R.drawable.icon_juxie,
            "狮子座" to R.drawable.icon_shizi,
            "处女座" to R.drawable.icon_chunv,
            "天秤座" to R.drawable.icon_tianchen,
            "天蝎座" to R.drawable.icon_tianxie,
            "射手座" to R.drawable.icon_sheshou,
            "摩羯座" to R.drawable.icon_mojie
        )
    }

    lateinit var binding: BirthdayPickBinding

    var datePickerDialog: DatePickerDialog? = null

    /**
     * Scoped to the activity, so GenderPickFragment and this fragment get the same instance while
     * the activity lives.
     */
    val viewModel: BirthdayViewModel by activityViewModels()

    override fun onCreateView(): View {
        val viewInflated = layoutInflater.inflate(R.layout.fragment_birthday_pick, null, false)
        binding = BirthdayPickBinding.bind(viewInflated)
        return viewInflated
    }

    override fun onViewCreated(rootView: View) {
        listOf(
            binding.labelYear,
            binding.textYear,
            binding.labelMonth,
            binding.textMonth,
            binding.labelDay,
            binding.textDay
        ).forEach {
            it.setOnClickListener(BirthdayClickListener(this@BirthdayPickFragment))
        }
        binding.textLoginDesc.text = RegisterActivity.formatProgressText(3)
        binding.textNextStep.click(action = {
            navigate(AvatarPickFragment())
        })
    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        binding.textYear.text = "$year"
        // The picker's month is zero-based, so it is shifted by one and zero-padded: a January
        // pick (0) shows "01".
        binding.textMonth.text = String.format("%02d", month + 1)
        binding.textDay.text = String.format("%02d", dayOfMonth)
        // A day before the month's boundary keeps that month's name. Otherwise the next index is
        // used, wrapping by the name count: with twelve names, month 11 past its boundary maps to
        // index 0.
        val zodiac = if (dayOfMonth < ZodiacData.boundaries[month]) {
            ZodiacData.names[month]
        } else {
            val index = (month + 1) % ZodiacData.names.size
            ZodiacData.names[index]
        }
        binding.textXingzuo.text = zodiac
        // A name missing from the map leaves the previous icon in place.
        zodiacIcons[zodiac]?.let { resId ->
            binding.imageXingzuo.setImageResource(resId)
        }
        // Only year, month and day are set, so the other calendar fields keep the current time of
        // day.
        val chosenCal = Calendar.getInstance().apply {
            set(year, month, dayOfMonth)
        }
        viewModel.birthday = DateUtils.formatBirthday(chosenCal.timeInMillis)
        binding.textNextStep.setEnabled(true)
    }
}
