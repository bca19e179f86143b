/*
 * Lets a form step build its view without an inflater or container, and forwards the view-created
 * callback to a one-argument hook.
 */
package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/** The app's fragment base. */
abstract class BaseFragment : Fragment()

/**
 * A step of a form hosted by [BaseFormActivity]: the subclass builds its root view, and
 * [navigate] moves to the next step, which the back key returns from.
 */
abstract class BaseFormFragment : Fragment() {

    protected abstract fun onCreateView(): View

    open fun onViewCreated(rootView: View) {}

    /**
     * The inflater, container and saved state are not passed on, so onCreateView() must build the
     * whole view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        onCreateView()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreated(view)
    }

    /**
     * Throws ClassCastException when the host activity is not a BaseFormActivity.
     */
    fun navigate(fragment: Fragment) {
        (requireActivity() as BaseFormActivity).startFragment(fragment)
    }
}
