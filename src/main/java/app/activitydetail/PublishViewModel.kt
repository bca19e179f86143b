/*
 * Holds the draft of an activity being published. Most fields live in a SavedStateHandle, so they
 * survive process death, and the publish fragments read them as LiveData. Setters for text and
 * list fields clear the key on blank or empty input instead of storing it, and getters fall back
 * to fixed defaults. Several LiveData are built lazily on first read, either mapping saved keys
 * through PublishRequestMapper or combining pairs of keys into display strings.
 */
package app.activitydetail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import app.ui.CombinedLiveData
import com.fenrazo.repository.repos.activity.ActivityRepository

class PublishViewModel(
    val savedState: SavedStateHandle
) : ViewModel() {

    /**
     * Built once, on first access.
     */
    internal val repository by lazy {
        ActivityRepository()
    }

    val stepState = MutableLiveData<Int>()

    /**
     * year, month, day, hour and minute are plain fields, not saved state, and stay -1 until
     * assigned.
     */
    var year: Int = -1

    /**
     * Each stepState change calls the mapper and switches to the LiveData it returns.
     */
    val publishLive by lazy {
        Transformations.switchMap(stepState, PublishRequestMapper(this, 1))
    }
    fun setTabName(tabName: String?) {
        // Stores the value as given, null included, unlike the setters below that clear blank
        // input.
        savedState["tabName"] = tabName
    }
    val tabNameLive by lazy {
        Transformations.switchMap(savedState.getLiveData<String?>("tabName"), PublishRequestMapper(this, 2))
    }

    fun setCity(city: String?) {
        if (city.isNullOrBlank()) {
            savedState.remove<String>("city")
        } else {
            savedState["city"] = city
        }
    }

    fun setAddress(address: String?) {
        if (address.isNullOrBlank()) {
            savedState.remove<String>("address")
        } else {
            savedState["address"] = address
        }
    }

    fun setDesc(desc: String?) {
        if (desc.isNullOrBlank()) {
            savedState.remove<String>("desc")
        } else {
            savedState["desc"] = desc
        }
    }

    var month: Int = -1

    val activityIdLive by lazy {
        Transformations.switchMap(savedState.getLiveData<String?>("activityId"), PublishRequestMapper(this, 0))
    }

    val locationLive: LiveData<String?> by lazy {
        CombinedLiveData(
            savedState.getLiveData<String?>("city"),
            savedState.getLiveData<String?>("address")
        ) { city: String?, address: String? ->
            (city ?: "") + (address ?: "")
        }
    }

    fun setTips(tips: List<String>?) {
        if (tips.isNullOrEmpty()) {
            savedState.remove<String>("tips")
        } else {
            savedState["tips"] = tips
        }
    }

    fun setCover(cover: List<String>?) {
        if (cover.isNullOrEmpty()) {
            savedState.remove<String>("cover")
        } else {
            savedState["cover"] = cover
        }
    }

    val payWayLive by lazy {
        savedState.getLiveData("payWay", 1)
    }

    val amount: Int
        get() = savedState["amount"] ?: 0

    val payLive: LiveData<String?> by lazy {
        CombinedLiveData(
            savedState.getLiveData("amount", 0),
            savedState.getLiveData("payWay", 1)
        ) { amount: Int?, payWay: Int? ->
            val payWayLabel = when (payWay) {
                1 -> "所有人AA"
                2 -> "我请客"
                3 -> "男生AA"
                4 -> "女生AA"
                else -> ""
            }
            "￥${amount ?: 0}元/人 $payWayLabel"
        }
    }

    var day: Int = -1

    val joinTypeLive by lazy {
        savedState.getLiveData("joinType", 1)
    }

    var minute: Int = -1

    /**
     * Defaults to 2 when the key has never been set.
     */
    val userLimit: Int
        get() = savedState["userLimit"] ?: 2

    fun setJoinType(joinType: Int) {
        savedState["joinType"] = joinType
    }

    var hour: Int = -1

    fun setFlagContent(flagContent: String?) {
        if (flagContent.isNullOrBlank()) {
            savedState.remove<String>("flagContent")
        } else {
            savedState["flagContent"] = flagContent
        }
    }

    val tips: List<String>
        get() = savedState["tips"] ?: emptyList()

    val cover: List<String>
        get() = savedState["cover"] ?: emptyList()
}
