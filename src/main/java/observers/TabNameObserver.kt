/*
 * Rebuilds the tag chips each time a successful tag load arrives. Old chips are removed, and then
 * each tip with text gets an inflated chip. A chip is selected when its text is among the view
 * model's tips, and each chip gets the single-click tag handler.
 */
package observers

import android.view.LayoutInflater
import android.widget.TextView
import androidx.lifecycle.Observer
import app.activitydetail.NameInputFragment
import app.activitydetail.TagChipClick
import com.cysaro.aboard.android.R
import com.fenrazo.repository.api.model.activity.ActivityTipInfo
import com.fenrazo.repository.network.Resource
import com.fenrazo.repository.network.Status
import util.setOnSingleClickListener

/**
 * Fills the name step's tag group with the loaded tags of the chosen tab: one tag per tip,
 * selected when it is among the tips already chosen.
 */
class TabNameObserver(private val fragment: NameInputFragment) : Observer<Resource<Any?>?> {

    override fun onChanged(resource: Resource<Any?>?) {
        // Null resources and any status other than SUCCESS leave the chips as they are.
        if (resource?.status != Status.SUCCESS) return
        val chipGroup = fragment.binding.chipGroup
        val chosen = fragment.activityViewModel.tips
        // Clearing first keeps a repeated success from doubling the chips. Data that is not a list
        // leaves the group empty, and non-tip elements and tips without content are skipped.
        chipGroup.removeAllViews()
        (resource.data as? List<*>)?.filterIsInstance<ActivityTipInfo>()?.forEach { tip ->
            val content = tip.tipContent ?: return@forEach
            val chip = LayoutInflater.from(chipGroup.context)
                .inflate(R.layout.item_activity_tag, chipGroup, false) as TextView
            chip.text = content
            chip.isSelected = content in chosen
            chip.setOnSingleClickListener(TagChipClick(fragment))
            chipGroup.addView(chip)
        }
    }
}
