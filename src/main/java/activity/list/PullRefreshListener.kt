/*
 * Links the QMUI pull gesture to paging: a pull triggers adapter.refresh(), and the fragment's
 * load-state listener later stops the spinner.
 */
package activity.list

import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout
import app.time.Logs

class PullRefreshListener(val fragment: ActivityItemFragment) : QMUIPullRefreshLayout.OnPullListener {
    override fun onRefresh() {
        fragment.adapter.refresh()
        Logs.debug("Pull to refresh")
    }

    /**
     * Movement offsets are not needed, so these callbacks do nothing.
     */
    override fun onMoveTarget(offset: Int) {}

    override fun onMoveRefreshView(offset: Int) {}
}
