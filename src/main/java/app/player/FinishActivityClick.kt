/*
 * A view click handler that closes the given settings activity.
 */
package app.player

import android.view.View
import com.cysaro.aboard.android.ui.setting.SettingActivity

class FinishActivityClick(val activity: SettingActivity) : Function1<View, Unit> {
    override fun invoke(view: View) {
        activity.finish()
    }
}
