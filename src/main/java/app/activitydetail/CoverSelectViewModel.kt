/*
 * Holds the cover screen's own state: the paths picked in the gallery, plus a live cover list. A
 * lazily built view of that list only retypes it to nullable strings.
 */
package app.activitydetail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.arch.core.util.Function

class CoverSelectViewModel : ViewModel() {

    val selectedCovers = mutableListOf<String>()

    val coverLiveData = MutableLiveData<List<String>>()

    val mappedCovers : LiveData<List<String?>> by lazy {
        Transformations.map(
            coverLiveData,
            Function<List<String>, List<String?>> { it }
        )
    }

}
