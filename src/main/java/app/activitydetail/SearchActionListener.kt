/*
 * Editor-action listener for LocationSelectFragment's search field that reacts only to the search
 * key.
 */
package app.activitydetail

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.qmuiteam.qmui.util.QMUIKeyboardHelper

/**
 * The keyboard's search key searches the typed keyword around the map centre.
 */
class SearchActionListener(val fragment: LocationSelectFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            // Returning false leaves any other action to the default handling.
            return false
        }
        fragment.searchPoi()
        QMUIKeyboardHelper.hideKeyboard(view)
        // Marks the action as handled once the search has started and the keyboard is hidden.
        return true
    }
}
