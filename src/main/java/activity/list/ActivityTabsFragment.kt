/*
 * Builds the feed screen: a tab strip over a pager with one page per activity tab loaded from the
 * repository, plus a floating button that opens the publish screen. onCreateView inflates the
 * layout and wraps its fab, tabs and pager in a TabsBinding. onViewCreated then wires the button
 * and observes loadTabs. Each successful load passes the tab list to showTabs, which installs a
 * new adapter and links the tabs to the pages. A failed load shows its message as a toast.
 */
package activity.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.ui.layout.TabsBinding
import app.ui.showToast
import base.BaseFragment
import com.cysaro.aboard.android.R
import com.cysaro.aboard.android.ui.activity.publish.ActivityPublishActivity
import com.fenrazo.repository.api.model.activity.ActivityTab
import com.fenrazo.repository.network.Status
import com.fenrazo.repository.repos.activity.ActivityRepository
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import navigation.ActivityNavigator
import util.Views
import util.setOnSingleClickListener

/** The main screen's feed: one ActivityItemFragment per activity tab (activity/tabs), and the publish button. */
class ActivityTabsFragment : BaseFragment() {
    private lateinit var binding: TabsBinding
    /**
     * Created on first access and then kept for the fragment's lifetime, so a recreated view
     * reuses the same repository.
     */
    private val repository by lazy { ActivityRepository() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_activity_tabs, container, false) as ConstraintLayout
        // binding is lateinit and set only here, so reading it before onCreateView throws. The
        // casts fail at once if the fab, tabs or pager ids refer to other view types.
        binding = TabsBinding(
            rootView,
            Views.findChildView(rootView, R.id.fab) as FloatingActionButton,
            Views.findChildView(rootView, R.id.tabs) as TabLayout,
            Views.findChildView(rootView, R.id.pager) as ViewPager2
        )
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding.fab as View).setOnSingleClickListener {
            ActivityNavigator.launch(requireContext(), ActivityPublishActivity::class.java, emptyArray())
        }
        // Observed with viewLifecycleOwner, so updates stop when the view is destroyed, and a
        // recreated view subscribes again through this method.
        repository.loadTabs().observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                // A null list becomes empty, which gives a pager with no pages instead of a crash.
                Status.SUCCESS -> showTabs(resource.data.orEmpty())
                Status.FAILED -> requireActivity().showToast(resource.msg)
                // Loading leaves the pages that are already shown in place.
                Status.LOADING -> {}
            }
        }
    }

    private fun showTabs(tabs: List<ActivityTab>) {
        val pager = binding.pager as ViewPager2
        // Every success replaces the adapter. FragmentStateAdapter(this) keeps the pages as this
        // fragment's child fragments, and the captured tabs list is read by both the adapter and
        // the mediator.
        pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = tabs.size
            // Each page learns its tab only through the "tabId" argument taken from
            // tabs[position].
            override fun createFragment(position: Int): Fragment =
                ActivityItemFragment().apply { arguments = bundleOf("tabId" to tabs[position].id) }
        }
        // The mediator titles tab i with tabs[i].content and keeps the selected tab and the
        // current page in step. attach needs the pager to already have an adapter, so this must
        // come after the assignment above.
        TabLayoutMediator(binding.tabs as TabLayout, pager) { tab, position ->
            tab.text = tabs[position].content
        }.attach()
    }
}
