/*
 * Holds the data for one user's activity screen. The repositories, userDetail and weeklyActivity
 * are created lazily on first access and then reused. pagingData is built at construction and
 * cached in viewModelScope, so collectors after a configuration change share the pages already
 * loaded. The nested factory exists because the ViewModel needs userId in its constructor.
 */
package app.activity.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.fenrazo.repository.api.model.activity.ActivityModel
import com.fenrazo.repository.repos.activity.ActivityRepository
import com.fenrazo.repository.repos.activity.UserJoinedActivityPagingSource
import com.fenrazo.repository.repos.user.UserRepository
import kotlinx.coroutines.flow.Flow

class ActivityListViewModel(private val userId: String) : ViewModel() {
  val userRepository by lazy { UserRepository() }
  val activityRepository by lazy { ActivityRepository() }
  val userDetail by lazy { userRepository.detail(userId) }
  val weeklyActivity by lazy { activityRepository.weeklyActivity(userId) }
  /**
   * Loads 10 items per page, including the first load. The factory lambda builds a new source each
   * time the previous one is invalidated.
   */
  val pagingData: Flow<PagingData<ActivityModel>> = Pager(
    PagingConfig(
      pageSize = 10,
      initialLoadSize = 10
    ),
    pagingSourceFactory = {
      UserJoinedActivityPagingSource(userId)
    }).flow.cachedIn(viewModelScope)

  class ActivityListViewModelFactory(private val userId: String) :
    ViewModelProvider.Factory {
    // modelClass is ignored and an ActivityListViewModel is always returned; the unchecked cast
    // means a request for another class fails only where the result is used.
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
      @Suppress("UNCHECKED_CAST")
      return ActivityListViewModel(userId) as T
    }
  }
}
