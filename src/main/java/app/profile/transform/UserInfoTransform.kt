/*
 * Maps a field code to the repository update for that field and returns that update's result
 * stream, sending the view model's current fieldValue.
 */
package app.profile.transform

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import app.profile.ui.UserInfoViewModel
import com.fenrazo.repository.network.Resource

/**
 * Saves viewModel.fieldValue as the field that the code names: 1 nickname, 2 signature, 3 school,
 * 4 birthday.
 */
class UserInfoTransform(private val viewModel: UserInfoViewModel) : Function<Int, LiveData<Resource<Boolean>>> {
    override fun apply(code: Int): LiveData<Resource<Boolean>> {
        // Read at each call rather than at construction, so the latest value is sent; a null value
        // is sent as an empty string.
        val value = viewModel.fieldValue.orEmpty()
        // Any code other than 1, 2 or 3, such as 0 or 5, falls through to the birthday update.
        return when (code) {
            1 -> viewModel.userRepository.updateName(value)
            2 -> viewModel.userRepository.updateDefinition(value)
            3 -> viewModel.userRepository.updateCollege(value)
            else -> viewModel.userRepository.updateBirthday(value)
        }
    }
}
