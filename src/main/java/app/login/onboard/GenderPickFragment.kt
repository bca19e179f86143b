/*
 * Second registration step, with progress text 2. Two views each get a GenderClickListener for
 * this fragment, with indexes 0 and 1, and the next-step button pushes BirthdayPickFragment. Its
 * BirthdayViewModel is the same activity-scoped instance the birthday step uses.
 */
package app.login.onboard

import android.view.View
import androidx.fragment.app.activityViewModels
import base.BaseFormFragment
import util.setOnSingleClickListener as click
import app.ui.layout.FragmentGenderPickBinding
import com.cysaro.aboard.android.R
import com.cysaro.aboard.android.ui.login.RegisterActivity

class GenderPickFragment : BaseFormFragment() {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    lateinit var binding: FragmentGenderPickBinding

    val viewModel: BirthdayViewModel by activityViewModels()

    override fun onCreateView(): View {
        val viewInflated = layoutInflater.inflate(R.layout.fragment_gender_pick, null, false)
        // binding is lateinit and is assigned here, so onViewCreated must run after this method.
        binding = FragmentGenderPickBinding.bind(viewInflated)
        return viewInflated
    }

    override fun onViewCreated(rootView: View) {
        binding.summaryView.text = RegisterActivity.formatProgressText(2)
        binding.actionButton.setOnClickListener(GenderClickListener(this@GenderPickFragment, 0))
        binding.iconView.setOnClickListener(GenderClickListener(this@GenderPickFragment, 1))
        binding.textNextStep.click(action = {
            navigate(BirthdayPickFragment())
        })
    }
}
