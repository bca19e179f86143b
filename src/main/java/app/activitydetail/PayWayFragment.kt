/*
 * Lets the user pick one of four payment options and enter a per-person amount, and writes both
 * into the PublishViewModel shared with the other publish screens. onCreateView inflates the
 * layout and builds the binding by hand, so it must run before onViewCreated. onViewCreated wires
 * the clicks, fills the amount field from the view model and observes payWayLive. Option clicks go
 * to PayWayClick, and the observer restyles the options when the view model's payWay value
 * changes. The amount is saved only when confirm is tapped, and then the screen pops itself.
 */
package app.activitydetail

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBindings
import base.BaseFormFragment
import com.qmuiteam.qmui.kotlin.onClick
import app.ui.layout.FragmentActivityPayWaySelectBinding
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.cysaro.aboard.android.R
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

class PayWayFragment : BaseFormFragment() {
    companion object {
        /**
         * Saved when the amount field is empty or does not parse as an Int.
         */
        private const val DEFAULT_AMOUNT = 0
    }

    /**
     * Scoped to the host activity, so values written here are read by the other publish fragments.
     */
    val viewModel by activityViewModels<PublishViewModel>()

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentActivityPayWaySelectBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.textCancel.onClick(block = CloseClick(this))
        listOf(
            binding.payWay1,
            binding.payWay2,
            binding.payWay3,
            binding.payWay4
        ).forEachIndexed { idx, v ->
            v.onClick(block = PayWayClick(this, idx))
        }
        // The watcher is added before setText, so it also receives the initial amount text.
        binding.editActivityAmount.addTextChangedListener(AmountWatcher(this))
        binding.editActivityAmount.setText("${viewModel.amount}")
        binding.buttonConfirm.onClick {
            // Parsing falls back to DEFAULT_AMOUNT for empty, non-numeric or out-of-range text, so
            // "abc" and "99999999999" both store 0. Writing this key also updates the amount
            // LiveData that payLive reads.
            viewModel.savedState["amount"] =
                binding.editActivityAmount.text?.toString()?.toIntOrNull() ?: DEFAULT_AMOUNT
            QMUIKeyboardHelper.hideKeyboard(binding.editActivityAmount)
            parentFragmentManager.popBackStack()
        }
        // Bound to the view lifecycle, so updates stop when the view is destroyed. The current
        // value, 1 by default, is delivered on start and sets the first selection.
        viewModel.payWayLive.observe(
            viewLifecycleOwner,
            Observer(this::updateSelectedOption)
        )
    }

    override fun onCreateView(): View {
        val view = layoutInflater.inflate(
            R.layout.fragment_activity_pay_way_select, null, false
        )
        // Every child view is required; the first one not found is reported by its id
        var missingId = R.id.button_confirm
        // missingId moves to the next id just before each lookup, so if pay_way_3 is absent the
        // exception names pay_way_3.
        val buttonConfirm = ViewBindings.findChildViewById<QMUIRoundButton>(view, R.id.button_confirm)
        if (buttonConfirm != null) {
            missingId = R.id.edit_activity_amount
            val editActivityAmount =
                ViewBindings.findChildViewById<AppCompatEditText>(view, R.id.edit_activity_amount)
            if (editActivityAmount != null) {
                missingId = R.id.pay_way_1
                val payWay1 = ViewBindings.findChildViewById<TextView>(view, R.id.pay_way_1)
                if (payWay1 != null) {
                    missingId = R.id.pay_way_2
                    val payWay2 = ViewBindings.findChildViewById<TextView>(view, R.id.pay_way_2)
                    if (payWay2 != null) {
                        missingId = R.id.pay_way_3
                        val payWay3 = ViewBindings.findChildViewById<TextView>(view, R.id.pay_way_3)
                        if (payWay3 != null) {
                            missingId = R.id.pay_way_4
                            val payWay4 = ViewBindings.findChildViewById<TextView>(view, R.id.pay_way_4)
                            if (payWay4 != null) {
                                missingId = R.id.text_cancel
                                val textCancel = ViewBindings.findChildViewById<TextView>(view, R.id.text_cancel)
                                if (textCancel != null) {
                                    missingId = R.id.text_label
                                    val textLabel = ViewBindings.findChildViewById<TextView>(view, R.id.text_label)
                                    if (textLabel != null) {
                                        missingId = R.id.text_label_pay_way
                                        val textLabelPayWay =
                                            ViewBindings.findChildViewById<TextView>(view, R.id.text_label_pay_way)
                                        if (textLabelPayWay != null) {
                                            // The root cast throws ClassCastException if the
                                            // layout's root is not a ConstraintLayout.
                                            binding = FragmentActivityPayWaySelectBinding(
                                                view as ConstraintLayout,
                                                buttonConfirm,
                                                editActivityAmount,
                                                payWay1,
                                                payWay2,
                                                payWay3,
                                                payWay4,
                                                textCancel,
                                                textLabel,
                                                textLabelPayWay
                                            )
                                            return binding.root
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the id in its full package:type/name form.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Selects only the option whose position matches payWay, which counts from 1. For example,
     * payWay 3 selects payWay3 (idx 2), and a value outside 1 to 4 leaves none selected.
     */
    private fun updateSelectedOption(payWay: Int) {
        listOf(
            binding.payWay1,
            binding.payWay2,
            binding.payWay3,
            binding.payWay4
        ).forEachIndexed { idx, v ->
            val selected = payWay == idx + 1
            v.isSelected = selected
        }
    }
}
