/*
 * Exposes one paged flow of activities for a tab, loading 10 items per page from
 * ActivityListPagingSource. The factory builds a fresh source on each refresh.
 * cachedIn(viewModelScope) keeps the loaded pages, so a recreated view collects them without
 * reloading. The nested factory exists to pass tabId into the constructor.
 */
package activity.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.fenrazo.repository.api.model.activity.ActivityModel
import com.fenrazo.repository.repos.activity.ActivityListPagingSource
import kotlinx.coroutines.flow.Flow

class ActivityListViewModel(val tabId: String) : ViewModel() {
    val activitiesFlow: Flow<PagingData<ActivityModel>> = Pager(
        config = PagingConfig(
            pageSize = 10,
            initialLoadSize = 10,
        ),
        pagingSourceFactory = { ActivityListPagingSource(tabId) }
    ).flow.cachedIn(viewModelScope)

    class ActivityListViewModelFactory(val tabId: String) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored, so this factory is only for ActivityListViewModel.
            return ActivityListViewModel(tabId) as T
        }
    }
}
