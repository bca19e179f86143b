/*
 * Builds its own container in code and, on a fresh start only, puts the annotated first step in
 * it. Later steps replace the current one and go on the back stack, so back returns to the
 * previous step.
 */
package base

import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import annotations.PresenterBinding

/**
 * Hosts the steps of a form, one fragment at a time. The first step is the fragment that the
 * subclass names with [PresenterBinding].
 */
abstract class BaseFormActivity : BaseActivity() {

    protected open fun getContextViewId(): Int = CONTAINER_ID

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The same id is used here and in startFragment, so an override of getContextViewId must
        // always return one value.
        setContentView(FrameLayout(this).apply { id = getContextViewId() })
        // After recreation the fragment manager restores the steps itself, so adding the first
        // step again would create a duplicate.
        if (savedInstanceState == null) {
            // With no annotation the container stays empty. The step class needs a public
            // no-argument constructor, or newInstance throws.
            val first = javaClass.getAnnotation(PresenterBinding::class.java)?.value ?: return
            supportFragmentManager.beginTransaction()
                .add(getContextViewId(), first.java.newInstance())
                .commit()
        }
    }

    fun startFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(getContextViewId(), fragment)
            .addToBackStack(fragment.javaClass.simpleName)
            .commit()
    }

    companion object {
        const val CONTAINER_ID = 0x7f0f0001
    }
}
