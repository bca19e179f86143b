/*
 * Maps each trigger of PublishViewModel to a new repository request, with index choosing which of
 * the three it is. The result is cast to one shared LiveData<Resource<Any?>> type. When
 * publishing, the trigger value is ignored and the whole form is read from the view model.
 */
package app.activitydetail

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import com.fenrazo.repository.network.Resource

/**
 * The requests behind PublishViewModel's streams, picked by index: 0 loads the activity of an id,
 * 1 publishes the form, 2 loads the tags of a tab name. A null trigger starts nothing.
 */
class PublishRequestMapper<X>(
    private val viewModel: PublishViewModel,
    private val index: Int
) : Function<X, LiveData<Resource<Any?>>> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(input: X): LiveData<Resource<Any?>>? {
        input ?: return null
        val repository = viewModel.repository
        return when (index) {
            // toString lets any trigger type work; for example, an id of 17 is sent as "17".
            0 -> repository.detail(input.toString())
            1 -> publish()
            else -> repository.loadActivityTags(input.toString())
        } as LiveData<Resource<Any?>>
    }

    /**
     * Tips and covers go out comma-joined (the first cover is the cover page); the start is
     * "yyyy-MM-dd HH:mm" from the picked date and time.
     */
    private fun publish() = viewModel.run {
        // The text fields come from savedState, while tips, covers, the date parts, userLimit and
        // amount come from view model properties. A missing title is sent empty, and payWay and
        // joinType default to 1. month is kept zero-based, as the +1 shows: month 0, day 5, hour 9
        // and minute 5 give "-01-05 09:05" after the year.
        repository.publish(
            title = savedState.get<String>("title") ?: "",
            desc = savedState["desc"],
            tips = tips.joinToString(","),
            cover = cover.joinToString(","),
            startTime = String.format("%04d-%02d-%02d %02d:%02d", year, month + 1, day, hour, minute),
            city = savedState["city"],
            address = savedState["address"],
            latitude = savedState["latitude"],
            longitude = savedState["longitude"],
            userLimit = userLimit,
            amount = amount,
            payWay = savedState["payWay"] ?: 1,
            flagContent = savedState["flagContent"],
            joinType = savedState["joinType"] ?: 1,
            tabName = savedState["tabName"]
        )
    }
}
