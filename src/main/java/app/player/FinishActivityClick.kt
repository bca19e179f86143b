package app.player

import android.view.View
import com.cysaro.aboard.android.ui.setting.SettingActivity
import kotlin.jvm.internal.Lambda

class FinishActivityClick(val activity: SettingActivity) : Lambda<Unit>(1), Function1<View, Unit> {
    /**
     * The clicked view is ignored; any click closes the settings screen.
     */
    override fun invoke(view: View) {
        activity.finish()
    }
}
