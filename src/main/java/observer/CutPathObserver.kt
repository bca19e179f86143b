/*
 * Enables the enter button exactly while the value is true. On true it also copies the current cut
 * path into the pick view model's avatar; false leaves the avatar unchanged.
 */
package observer

import androidx.lifecycle.Observer
import app.login.onboard.AvatarPickFragment

/** Once a cropped avatar is there, it goes to the registration data and registering is enabled. */
class CutPathObserver(private val fragment: AvatarPickFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (value) fragment.pickViewModel.avatar = fragment.cutViewModel.cutPathLiveData.value
        fragment.binding.buttonEnterApp.isEnabled = value
    }
}
