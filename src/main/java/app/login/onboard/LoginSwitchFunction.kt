/*
 * Maps each trigger of LoginViewModel to a new repository request. kind decides whether the input
 * is read as a phone string or as a pair of phone and code.
 */
package app.login.onboard

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import com.fenrazo.repository.network.Resource

/**
 * Turns a login input into its request: kind 1 sends the SMS code to the phone, kind 0 logs in
 * with the (phone, code) pair.
 */
class LoginSwitchFunction<X>(private val viewModel: LoginViewModel, private val kind: Int) :
    Function<X, LiveData<Resource<*>>> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(input: X): LiveData<Resource<*>> = when (kind) {
        // An input of the wrong type for the kind throws ClassCastException here.
        1 -> viewModel.repository.sendSms(input as String)
        else -> (input as Pair<String, String>).let { viewModel.repository.login(it.first, it.second) }
    } as LiveData<Resource<*>>
}
