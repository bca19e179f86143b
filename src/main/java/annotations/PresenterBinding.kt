package annotations

import androidx.fragment.app.Fragment
import kotlin.reflect.KClass

/** Names the first fragment that a [base.BaseFormActivity] shows. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class PresenterBinding(val value: KClass<out Fragment>)
