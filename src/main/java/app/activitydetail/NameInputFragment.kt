/*
 * Form screen where the user enters the activity name and description. onCreateView finds each
 * required child view and builds the binding. onViewCreated then restores title and desc from
 * PublishViewModel.savedState and hooks up the watcher that gates the next button, the next-click
 * handler and the tab-name observer. The view model is scoped to the activity, so values stored by
 * NameNextClick are still there when this view is created again.
 */
package app.activitydetail

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import app.ui.layout.FragmentNameInputBinding
import observers.TabNameObserver
import com.cysaro.aboard.android.R
import base.BaseFormFragment
import androidx.viewbinding.ViewBindings
import util.setOnSingleClickListener
import com.google.android.material.chip.ChipGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

class NameInputFragment : BaseFormFragment() {

    companion object {

        const val DEFAULT_INDEX = 0

    }

    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    internal lateinit var binding : FragmentNameInputBinding

    /**
     * Activity-scoped, so this screen and CoverSelectFragment share one instance.
     */
    val activityViewModel : PublishViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The watcher is added before setText, so restoring a saved title also fires it and
        // enables the next button. A null title leaves the field and button as the layout set
        // them.
        binding.editActivityName.addTextChangedListener(ButtonEnableWatcher(this))
        binding.editActivityName.setText(activityViewModel.savedState.get<String>("title"))
        binding.editActivityDesc.setText(activityViewModel.savedState.get<String>("desc"))
        // Background clicks go to DismissClickListener.
        binding.root.setOnClickListener(DismissClickListener)
        binding.buttonNext.setOnSingleClickListener(action = NameNextClick(this))
        // Tied to the view lifecycle, so the observer stops when the view is destroyed and is
        // added again on each onViewCreated.
        activityViewModel.tabNameLive.observe(viewLifecycleOwner, TabNameObserver(this))
    }

    /**
     * Inflates without attaching to a parent. Each child is looked up by ID, and a missing one
     * throws NullPointerException naming that ID. binding must be set here because onViewCreated
     * reads it right after.
     */
    override fun onCreateView(): View {
        val root = layoutInflater.inflate(
            R.layout.fragment_activity_name_input,
            null,
            false
        ) as ConstraintLayout
        val buttonNext = ViewBindings.findChildViewById<QMUIRoundButton>(root, R.id.button_next)
            ?: throw missingView(root, R.id.button_next)
        val chipGroup = ViewBindings.findChildViewById<ChipGroup>(root, R.id.chip_group)
            ?: throw missingView(root, R.id.chip_group)
        val editActivityDesc = ViewBindings.findChildViewById<AppCompatEditText>(root, R.id.edit_activity_desc)
            ?: throw missingView(root, R.id.edit_activity_desc)
        val editActivityName = ViewBindings.findChildViewById<AppCompatEditText>(root, R.id.edit_activity_name)
            ?: throw missingView(root, R.id.edit_activity_name)
        val iconActivityDesc = ViewBindings.findChildViewById<ImageView>(root, R.id.icon_activity_desc)
            ?: throw missingView(root, R.id.icon_activity_desc)
        val imageClose = ViewBindings.findChildViewById<ImageView>(root, R.id.image_close)
            ?: throw missingView(root, R.id.image_close)
        val textLabel = ViewBindings.findChildViewById<TextView>(root, R.id.text_label)
            ?: throw missingView(root, R.id.text_label)
        val textLabelDesc = ViewBindings.findChildViewById<TextView>(root, R.id.text_label_desc)
            ?: throw missingView(root, R.id.text_label_desc)
        val textLabelTag = ViewBindings.findChildViewById<TextView>(root, R.id.text_label_tag)
            ?: throw missingView(root, R.id.text_label_tag)
        binding = FragmentNameInputBinding(
            root,
            buttonNext,
            chipGroup,
            editActivityDesc,
            editActivityName,
            iconActivityDesc,
            imageClose,
            textLabel,
            textLabelDesc,
            textLabelTag
        )
        return root
    }

    // Same failure as a generated view binding when a required child view is absent
    private fun missingView(root: View, id: Int): NullPointerException =
        NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

}
