/*
 * Holds the state of one activity's detail screen, keyed by the activity id that ViewModelFactory
 * passes in. Four MutableLiveData inputs each feed a switchMap result that is built on first read,
 * so posting a new Int to applyState, reportState, joinState or memberState swaps the matching
 * result to what StateRequestMapper returns for that value. Listeners such as
 * JoinActivityClickListener and ApplyContentListener drive the screen by writing these inputs.
 */
package app.activity.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.fenrazo.repository.api.model.activity.ActivityModel
import com.fenrazo.repository.repos.activity.ActivityRepository

/**
 * Each state LiveData maps through StateRequestMapper with its own index: apply 0, report 1, join 2,
 * member 3.
 */
class ActivityDetailViewModel(val activityId: String) : ViewModel() {
    /**
     * lazy takes the factory object as its initializer, so one ActivityRepository is built on
     * first access and reused for the rest of this ViewModel's life.
     */
    val repository: ActivityRepository by lazy(ActivityRepositoryFactory)

    val applyState = MutableLiveData<Int>()

    val applyResult by lazy {
        Transformations.switchMap(applyState, StateRequestMapper(this, 0))
    }

    val joinState = MutableLiveData<Int>()

    val joinResult by lazy {
        Transformations.switchMap(joinState, StateRequestMapper(this, 2))
    }

    val reportState = MutableLiveData<Int>()

    val reportResult by lazy {
        Transformations.switchMap(reportState, StateRequestMapper(this, 1))
    }

    var activityModel: ActivityModel? = null

    val memberState = MutableLiveData<Int>()

    val memberResult by lazy {
        Transformations.switchMap(memberState, StateRequestMapper(this, 3))
    }

    /**
     * Set by ApplyContentListener just before it posts to reportState, so the text is already in
     * place when that state changes.
     */
    var applyMessage: String? = null

    fun markApplied() {
        applyState.value = 1
    }

    private object ActivityRepositoryFactory : Function0<ActivityRepository> {
        override fun invoke(): ActivityRepository = ActivityRepository()
    }

    class ViewModelFactory(private val activityId: String) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ActivityDetailViewModel(activityId) as T
        }
    }
}
