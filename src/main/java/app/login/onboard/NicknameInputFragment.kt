/*
 * Shows the nickname step of onboarding: it inflates the layout, binds the required child views by
 * hand, and wires up the next-step button, a text watcher and an observer of the nickname stream.
 * Typed text flows through NicknameTextWatcher into the activity-scoped LoginViewModel2. A click
 * on next-step pushes a non-blank nickname into the fragment-scoped NicknameViewModel, whose
 * derived LiveData is observed with NicknameObserver. onCreateView must run before onViewCreated,
 * because binding is assigned only there.
 */
package app.login.onboard

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.cysaro.aboard.android.R
import com.cysaro.aboard.android.ui.login.RegisterActivity
import observer.NicknameObserver
import base.BaseFormFragment
import util.ViewUtils as ViewLookup
import util.setOnSingleClickListener as setDebouncedClick
import app.ui.layout.FragmentNicknameInputBinding

@Suppress("unused")
class NicknameInputFragment : BaseFormFragment() {
    /**
     * Assigned in onCreateView; reading it before the view is created throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentNicknameInputBinding
    val loginViewModel: LoginViewModel2 by activityViewModels()
    private val nicknameViewModel: NicknameViewModel by viewModels()

    override fun onCreateView(): View {
        val view = layoutInflater.inflate(R.layout.fragment_nickname_input, null, false)
        // Holds the ID currently being looked up, so the error after the run block can name the
        // view that was missing; it starts at the first lookup's ID.
        var id = R.id.edit_nickname
        // 逐个查找必需的子视图，任一缺失则跳出并抛出异常
        run {
            val editNickname = ViewLookup.findChildViewById(view, R.id.edit_nickname) as AppCompatEditText?
                ?: return@run
            id = R.id.icon_ju
            val iconJu = ViewLookup.findChildViewById(view, R.id.icon_ju) as ImageView? ?: return@run
            id = R.id.label_login
            val labelLogin = ViewLookup.findChildViewById(view, R.id.label_login) as TextView? ?: return@run
            id = R.id.label_phone
            val labelPhone = ViewLookup.findChildViewById(view, R.id.label_phone) as TextView? ?: return@run
            id = R.id.text_login_desc
            val textLoginDesc = ViewLookup.findChildViewById(view, R.id.text_login_desc) as TextView? ?: return@run
            id = R.id.text_next_step
            val textNextStep = ViewLookup.findChildViewById(view, R.id.text_next_step) as TextView? ?: return@run
            id = R.id.text_step1
            val textStep1 = ViewLookup.findChildViewById(view, R.id.text_step1) as TextView? ?: return@run
            id = R.id.text_step_indicator
            val textStepIndicator =
                ViewLookup.findChildViewById(view, R.id.text_step_indicator) as TextView? ?: return@run
            id = R.id.view_progress_bg
            val viewProgressBg = ViewLookup.findChildViewById(view, R.id.view_progress_bg) ?: return@run
            // The root is cast to ConstraintLayout, so a root of another type fails here with
            // ClassCastException instead of the missing-view error.
            binding = FragmentNicknameInputBinding(
                view as ConstraintLayout,
                editNickname,
                iconJu,
                labelLogin,
                labelPhone,
                textLoginDesc,
                textNextStep,
                textStep1,
                textStepIndicator,
                viewProgressBg
            )
            // Returns from onCreateView itself, so the throw below runs only after a failed
            // lookup.
            return binding.root
        }
        // This is reached only when a lookup returned null. For example, if text_step1 is absent,
        // id holds R.id.text_step1 and that ID's resource name goes into the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(rootView: View) {
        // The click is debounced, and a null or blank nickname is ignored, so nothing reaches the
        // view model.
        binding.textNextStep.setDebouncedClick {
            val nickname = binding.editNickname.text?.toString()
            if (!nickname.isNullOrBlank()) {
                nicknameViewModel.setNickname(nickname)
            }
        }
        binding.editNickname.addTextChangedListener(NicknameTextWatcher(this))
        binding.textStepIndicator.text =
            RegisterActivity.formatProgressText(1)
        // The observer is bound to the view lifecycle, so it stops when the view is destroyed,
        // even if the fragment lives on.
        nicknameViewModel.nicknameLiveData.observe(viewLifecycleOwner, NicknameObserver(this))
    }

    companion object {
        /**
         * JvmField exposes this to Java as a static field on the fragment class.
         */
        @JvmField
        val defaultValue: Int = 0
    }
}
