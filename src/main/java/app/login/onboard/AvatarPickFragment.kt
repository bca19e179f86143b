/*
 * Runs the avatar-pick onboarding screen: it inflates the layout, binds its views by hand into
 * AvatarPickBinding and wires up the clicks. Taps on the pick image go to BirthdayClickListener,
 * and picked results go to PickResultCallback, which shows the cropped image and writes its path
 * into cutViewModel. This fragment observes that path through CutPathObserver. The enter button
 * pushes INITIAL_STATE into the activity-scoped status. onCreateView must run first, because
 * binding is only assigned there and every other member that touches views reads it.
 */
package app.login.onboard

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import base.BaseFormFragment
import base.BirthdayClickListener
import com.cysaro.aboard.android.R
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import app.ui.layout.AvatarPickBinding
import observer.CutPathObserver
import util.ViewUtils
import util.setOnSingleClickListener as onClick
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

class AvatarPickFragment : BaseFormFragment() {

    /**
     * Scoped to the host activity, so this is the same instance that other fragments of that
     * activity get, and writes to statusData reach them.
     */
    val pickViewModel by activityViewModels<LoginViewModel2>()
    /**
     * Scoped to this fragment alone; PickResultCallback writes its cutPathLiveData and
     * onViewCreated observes the mapped pathFlow.
     */
    val cutViewModel by viewModels<CutPathViewModel>(ownerProducer = { this })
    /**
     * Assigned only at the end of a successful onCreateView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: AvatarPickBinding
    lateinit var progressDialog: QMUITipDialog
    /**
     * Builds the loading tip dialog on the first read and returns that same instance on every
     * later read; requireContext throws if the fragment is not attached at that first read.
     */
    val progressDialogLazy: QMUITipDialog
        get() {
            if (!::progressDialog.isInitialized) {
                val builder = QMUITipDialog.Builder(requireContext())
                builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                builder.setTipWord("上传中")
                progressDialog = builder.create(false)
            }
            return progressDialog
        }

    /**
     * Looks up each required view in a fixed order and stops at the first null, so missingId
     * always names the view that failed. For example, if image_pick is absent, the chain stops
     * there and the exception reports R.id.image_pick's resource name.
     */
    override fun onCreateView(): View {
        // Inflated with no parent and not attached, so the root view is returned on its own.
        val view = layoutInflater.inflate(R.layout.fragment_avatar_pick, null, false)
        // Tracks the id of the view currently being looked up, for the error message
        var missingId = R.id.button_enter_app
        val buttonEnterApp = ViewUtils.findChildViewById(view, R.id.button_enter_app) as QMUIRoundButton?
        if (buttonEnterApp != null) {
            missingId = R.id.icon_ju
            val iconJu = ViewUtils.findChildViewById(view, R.id.icon_ju) as QMUIRadiusImageView?
            if (iconJu != null) {
                missingId = R.id.image_pick
                val imagePick = ViewUtils.findChildViewById(view, R.id.image_pick) as QMUIRadiusImageView?
                if (imagePick != null) {
                    missingId = R.id.label_login
                    val labelLogin = ViewUtils.findChildViewById(view, R.id.label_login) as TextView?
                    if (labelLogin != null) {
                        missingId = R.id.separator1
                        val separator1: View? = ViewUtils.findChildViewById(view, R.id.separator1)
                        if (separator1 != null) {
                            missingId = R.id.separator2
                            val separator2: View? = ViewUtils.findChildViewById(view, R.id.separator2)
                            if (separator2 != null) {
                                missingId = R.id.separator3
                                val separator3: View? = ViewUtils.findChildViewById(view, R.id.separator3)
                                if (separator3 != null) {
                                    missingId = R.id.text_login_desc
                                    val textLoginDesc = ViewUtils.findChildViewById(view, R.id.text_login_desc) as TextView?
                                    if (textLoginDesc != null) {
                                        missingId = R.id.text_step1
                                        val textStep1 = ViewUtils.findChildViewById(view, R.id.text_step1) as TextView?
                                        if (textStep1 != null) {
                                            missingId = R.id.text_step2
                                            val textStep2 = ViewUtils.findChildViewById(view, R.id.text_step2) as TextView?
                                            if (textStep2 != null) {
                                                missingId = R.id.text_step3
                                                val textStep3 = ViewUtils.findChildViewById(view, R.id.text_step3) as TextView?
                                                if (textStep3 != null) {
                                                    missingId = R.id.text_step4
                                                    val textStep4 = ViewUtils.findChildViewById(view, R.id.text_step4) as TextView?
                                                    if (textStep4 != null) {
                                                        missingId = R.id.view_progress_bg
                                                        val viewProgressBg: View? = ViewUtils.findChildViewById(view, R.id.view_progress_bg)
                                                        if (viewProgressBg != null) {
                                                            missingId = R.id.view_progress_indicator
                                                            val viewProgressIndicator: View? =
                                                                ViewUtils.findChildViewById(view, R.id.view_progress_indicator)
                                                            if (viewProgressIndicator != null) {
                                                                // Throws ClassCastException if the layout root is
                                                                // not a ConstraintLayout.
                                                                val root = view as ConstraintLayout
                                                                binding = AvatarPickBinding(
                                                                    root, buttonEnterApp, iconJu, imagePick, labelLogin,
                                                                    separator1, separator2, separator3, textLoginDesc,
                                                                    textStep1, textStep2, textStep3, textStep4,
                                                                    viewProgressBg, viewProgressIndicator
                                                                )
                                                                return root
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup above returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(rootView: View) {
        // BirthdayClickListener receives this fragment as its argument.
        binding.imagePick.setOnClickListener(BirthdayClickListener(this))
        binding.buttonEnterApp.onClick {
            // Sets 0 on the activity-shared status on each single-click of the enter button.
            pickViewModel.statusData.value = INITIAL_STATE
        }
        // First access creates the lazy pathFlow; tying it to viewLifecycleOwner drops the
        // observer when the view is destroyed.
        cutViewModel.pathFlow.observe(viewLifecycleOwner, CutPathObserver(this))
    }

    companion object {
        /**
         * The status value written when the enter button is tapped.
         */
        const val INITIAL_STATE = 0
    }
}
