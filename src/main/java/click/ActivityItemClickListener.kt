/*
 * Forwards a row tap to the adapter's listener. The activity is the one captured when the listener
 * was made, and the position is read from the holder at tap time.
 */
package click

import activity.list.ActivityListAdapter
import android.view.View
import com.fenrazo.repository.api.model.activity.ActivityModel

/** A tap on a feed row: hands the row's activity and current position to the adapter's listener. */
class ActivityItemClickListener(
    private val adapter: ActivityListAdapter,
    private val activity: ActivityModel,
    private val holder: ActivityListAdapter.ActivityViewHolder
) : View.OnClickListener {
    override fun onClick(v: View) {
        // bindingAdapterPosition is RecyclerView.NO_POSITION (-1) if the row has left the adapter.
        adapter.listener.onActivityClick(activity, holder.bindingAdapterPosition)
    }
}
