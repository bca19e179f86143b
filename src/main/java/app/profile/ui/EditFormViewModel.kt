/*
 * Holds four form strings in LiveData backed by SavedStateHandle. Values written to them are kept
 * in the saved state and restored after the process is recreated. Each property reads and writes
 * under its key from the companion object.
 */
package app.profile.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

class EditFormViewModel(val saveState: SavedStateHandle) : ViewModel() {

    /**
     * The account name
     */
    val username: MutableLiveData<String> = saveState.getLiveData(SAVE_KEY_USER_NAME)

    /**
     * The account birthday
     */
    val birthday: MutableLiveData<String> = saveState.getLiveData(SAVE_KEY_BIRTHDAY)

    /**
     * The account definition
     */
    val definition: MutableLiveData<String> = saveState.getLiveData(SAVE_KEY_DEFINITION)

    /**
     * The college
     */
    val college: MutableLiveData<String> = saveState.getLiveData(SAVE_KEY_COLLEGE)

    companion object {
        // These keys name the saved entries, so renaming one drops any value stored under the old
        // name.
        const val SAVE_KEY_USER_NAME = "username"
        const val SAVE_KEY_BIRTHDAY = "birthday"
        const val SAVE_KEY_DEFINITION = "definition"
        const val SAVE_KEY_COLLEGE = "college"
    }
}
