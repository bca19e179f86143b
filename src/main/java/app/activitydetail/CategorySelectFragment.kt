/*
 * A BaseFormFragment step that shows the category grid and gives each of its five category views
 * its own click handler. Each handler receives this fragment. The view model is shared with the
 * activity, so a choice made here stays visible to later steps and to the publish request.
 */
package app.activitydetail

import android.view.View
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import base.BaseFormFragment
import com.cysaro.aboard.android.R
import util.setOnSingleClickListener

/**
 * First step of publishing: the category, stored as the tab name that the tags and publish use.
 */
class CategorySelectFragment : BaseFormFragment() {

    /**
     * activityViewModels returns the host activity's PublishViewModel, which is the same instance
     * the other steps use.
     */
    val viewModel: PublishViewModel by activityViewModels()

    /**
     * Inflated without a parent, so the root's layout params are not resolved against a container.
     */
    override fun onCreateView(): View =
        layoutInflater.inflate(R.layout.fragment_activity_publish_category, null, false)

    override fun onViewCreated(rootView: View) {
        // requireViewById throws if an id is missing, so a layout without any one of the
        // categories fails at once.
        ViewCompat.requireViewById<View>(rootView, R.id.category_meal).setOnSingleClickListener(MealClickHandler(this))
        ViewCompat.requireViewById<View>(rootView, R.id.category_wine).setOnSingleClickListener(WineTabClickHandler(this))
        ViewCompat.requireViewById<View>(rootView, R.id.category_script).setOnSingleClickListener(ScriptTabClickHandler(this))
        ViewCompat.requireViewById<View>(rootView, R.id.category_room).setOnSingleClickListener(RoomTabClickHandler(this))
        ViewCompat.requireViewById<View>(rootView, R.id.category_other).setOnSingleClickListener(OtherClickHandler(this))
    }
}
