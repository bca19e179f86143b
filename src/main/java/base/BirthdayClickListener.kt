/*
 * Each public constructor fixes the single action that every click runs.
 */
package base

import android.app.Activity
import android.app.DatePickerDialog
import android.content.pm.PackageManager
import android.view.View
import androidx.core.content.ContextCompat
import app.login.onboard.AvatarPickFragment
import app.login.onboard.BirthdayPickFragment
import app.login.onboard.Permissions
import app.login.onboard.PickResultCallback
import com.cysaro.aboard.android.R
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import engine.GlideEngine

/**
 * One click listener for several screens: it closes an activity, opens the birthday step's date
 * picker, or opens the avatar step's picker with a square crop (asking for read permission first).
 */
class BirthdayClickListener private constructor(private val action: () -> Unit) : View.OnClickListener {

    constructor(activity: Activity) : this({ activity.finish() })

    constructor(fragment: BirthdayPickFragment) : this({
        // The dialog is created once, stored on the fragment and reused, so later taps reopen it
        // with its picker state kept. It first opens on 1 January 2000, because the month argument
        // counts from zero. The fragment receives the chosen date.
        val dialog = fragment.datePickerDialog
            ?: DatePickerDialog(fragment.requireContext(), fragment, 2000, 0, 1).also { fragment.datePickerDialog = it }
        dialog.show()
    })

    constructor(fragment: AvatarPickFragment) : this({
        val context = fragment.requireContext()
        // Every listed permission must be granted; an empty list counts as granted and goes
        // straight to the picker.
        if (Permissions.READ_STORAGE_PERMISSIONS.all {
                ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
            }) {
            // Picks a single image, returns it on the first pick, offers the camera, leaves out
            // GIFs and crops to a square; the result goes to PickResultCallback.
            PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_WeChat_style)
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(true)
                .isWeChatStyle(true)
                .isGif(false)
                .isCamera(true)
                .isEnableCrop(true)
                .withAspectRatio(1, 1)
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(PickResultCallback(fragment))
        } else {
            // Uses request code 4. This listener does not reopen the picker after a grant, so
            // unless the result is handled elsewhere the picker opens on the next tap.
            fragment.requestPermissions(Permissions.READ_STORAGE_PERMISSIONS, 4)
        }
    })

    /**
     * The clicked view is not passed to the action.
     */
    override fun onClick(v: View) = action()
}
