/*
 * Holds one relation list's state for as long as its fragment is kept. That state is a paged user
 * flow built from a fixed user id and relation type, and a follow request driven by setting a
 * target user id, whose result LiveData the fragment observes.
 */
package user

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.fenrazo.repository.api.model.user.UserModel
import com.fenrazo.repository.repos.user.UserRelationPagingSource
import com.fenrazo.repository.repos.user.UserRepository
import kotlinx.coroutines.flow.Flow

/**
 * Both values go into every UserRelationPagingSource the pager creates, with pages of 10 and a
 * first load of 10; cachedIn keeps loaded pages until the ViewModel is cleared.
 */
class UserRelationViewModel(// 1. 使用构造函数参数来接收从Fragment传递过来的数据
    val userId: String,
    val relationType: Int) : ViewModel() {

    private val repository by lazy { UserRepository() }// 延迟初始化Repository
    val targetUserId = MutableLiveData<String>()// 请求触发器：发布目标用户ID信号

    /**
     * Built on first access to value; after that, each new target id calls toggleFollow and
     * observers switch to the LiveData it returns.
     */
    val followResultLazy = lazy {
        targetUserId.switchMap { userId ->  repository.toggleFollow(userId)}// 目标用户ID变化时触发请求，传递目标用户id参数
    }

    var selectedPosition = -1 // 记录选中的位置

    // 创建用于管理RecyclerView的Adapter的PagingData流
    val pagingFlow: Flow<PagingData<UserModel>> = Pager(
            PagingConfig(pageSize = 10, initialLoadSize = 10, ),
            pagingSourceFactory = { UserRelationPagingSource(userId, relationType) }
        ).flow.cachedIn(viewModelScope)// 关键：由 PagingSource 实现分页数据源的构建与加载

    /** ViewModel 工厂：传入用户ID与关系类型 */
    class UserRelationViewModelFactory(// 4. 创建一个自定义的ViewModel Factory
        val userId: String,
        val relationType:Int) : ViewModelProvider.Factory { // 3. 继承ViewModelProvider.Factory
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return UserRelationViewModel(userId,relationType) as T
        }
    }
}
