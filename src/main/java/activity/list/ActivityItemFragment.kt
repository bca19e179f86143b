/*
 * Shows one tab's paged, pull-to-refresh list of activity cards. onCreateView inflates the layout
 * and builds the binding by hand. onViewCreated wires up the adapter, layout manager, spacing,
 * pull listener and load-state handling, then feeds the view model's paging flow into the adapter.
 * Taps on a card or on a member avatar come back through the listener callbacks and open a detail
 * screen or a user screen. PullRefreshListener and the spacing decoration both read this fragment,
 * so adapter must be assigned before a pull can happen.
 */
package activity.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import base.BaseFragment
import com.cysaro.aboard.android.R
import com.cysaro.aboard.android.ui.activity.ActivityDetailActivity
import com.cysaro.aboard.android.ui.main.user.UserActivity
import com.fenrazo.repository.api.model.activity.ActivityModel
import com.fenrazo.repository.api.model.user.UserModel
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout
import app.ui.layout.RefreshListBinding
import kotlinx.coroutines.flow.collectLatest
import app.time.Logs

class ActivityItemFragment : BaseFragment(), ActivityListAdapter.ActivityClickListener {
    private lateinit var binding: RefreshListBinding
    lateinit var adapter: ActivityListAdapter
    /**
     * The tab id comes from the "tabId" argument and falls back to "9" when it is absent. The
     * model is scoped to the fragment, so its cached paging flow survives configuration changes.
     */
    private val viewModel: ActivityListViewModel by viewModels {
        ActivityListViewModel.ActivityListViewModelFactory(requireArguments().getString("tabId") ?: "9")
    }

    /**
     * This comes from MemberAvatarAdapter's action listener, which ActivityClickListener extends.
     */
    override fun onItemClick(user: UserModel, position: Int) {
        UserActivity.start(requireContext(), user.userId)
    }

    override fun onActivityClick(activity: ActivityModel, position: Int) {
        ActivityDetailActivity.start(requireContext(), activity.activityId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        // The root of the layout must be a QMUIPullRefreshLayout, or this cast throws.
        val rootView = layoutInflater.inflate(R.layout.fragment_activity_item, container, false) as QMUIPullRefreshLayout
        // A missing list view fails at once, and the message names the resource.
        val listView = ViewBindings.findChildViewById<RecyclerView>(rootView, R.id.recycler_view)
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(R.id.recycler_view)
            )
        // The pull layout is both the root and the refresh view, so it is passed twice.
        binding = RefreshListBinding(rootView, rootView, listView)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = ActivityListAdapter(this)
        (binding.listView as RecyclerView).adapter = adapter
        (binding.listView as RecyclerView).layoutManager = LinearLayoutManager(requireContext())
        (binding.listView as RecyclerView).addItemDecoration(ActivityItemSpacingDecoration(this))
        (binding.secondRefresh as QMUIPullRefreshLayout).setOnPullListener(PullRefreshListener(this))

        // Only the refresh state is handled. The spinner is stopped on both Error and NotLoading,
        // so it ends whichever way the load finishes.
        adapter.addLoadStateListener { loadState ->
            when (val refreshState = loadState.refresh) {
                is LoadState.Error -> {
                    (binding.secondRefresh as QMUIPullRefreshLayout).finishRefresh()
                    Logs.errorWithCause("error, ", refreshState.error)
                }

                is LoadState.Loading -> {
                    Logs.debug("loading")
                }

                is LoadState.NotLoading -> {
                    Logs.debug("Not Loading")
                    (binding.secondRefresh as QMUIPullRefreshLayout).finishRefresh()
                }
            }
        }

        // Collection is tied to the view lifecycle. collectLatest cancels a submitData that is
        // still suspended when newer PagingData arrives.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.activitiesFlow.collectLatest { pagingData ->
                Logs.debug("activityListFlow submitData start..")
                adapter.submitData(pagingData)
                Logs.debug("activityListFlow submitData end..")
            }
        }
    }
}
