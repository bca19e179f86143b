/*
 * Callback the adapter invokes when a row is clicked, with its position.
 */
package app.activity.list

import com.fenrazo.repository.api.model.activity.ActivityModel

interface OnActivityClickListener {
  fun onItemClick(activity: ActivityModel, position: Int)
}
