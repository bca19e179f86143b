/*
 * One Function serves both registration view models and picks the request by the view model's
 * runtime type. Any other view model throws IllegalArgumentException. validNickname relays the
 * check through a MediatorLiveData. register runs in a liveData coroutine that uploads the avatar
 * first and then hands over to the register request.
 */
package app.dispatch

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import app.login.onboard.LoginViewModel2
import app.login.onboard.NicknameViewModel
import com.fenrazo.repository.network.Status
import com.fenrazo.repository.repos.upload.ImageUploader

/**
 * The registration requests. For the nickname step: the checked name when the server accepts
 * it, else the server's message. For the last step: the avatar goes to the image store, then
 * the registration is sent; the value is the request's Status ordinal, and a failure's message
 * is kept in the view model.
 */
class SwitchMapper<X, Y>(private val viewModel: ViewModel) : Function<X, LiveData<Y>> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(input: X): LiveData<Y> = when (viewModel) {
        is NicknameViewModel -> validNickname(viewModel, input as String)
        is LoginViewModel2 -> register(viewModel)
        else -> throw IllegalArgumentException("no request for ${viewModel.javaClass.name}")
    } as LiveData<Y>

    private fun validNickname(viewModel: NicknameViewModel, name: String) = MediatorLiveData<String>().apply {
        addSource(viewModel.repository.validNickname(name)) {
            when (it.status) {
                // Success and failure both yield a String. Success yields the name itself; failure
                // yields the message, or an empty string when there is none.
                Status.SUCCESS -> value = name
                Status.FAILED -> value = it.msg.orEmpty()
                Status.LOADING -> {}
            }
        }
    }

    private fun register(viewModel: LoginViewModel2): LiveData<Int> = liveData {
        // Emitted first, so observers can show loading while the avatar uploads.
        emit(Status.LOADING.ordinal)
        val avatar = viewModel.avatar?.let {
            // Any exception becomes null, which the check below treats as a failed upload.
            try {
                ImageUploader.upload(it)
            } catch (e: Exception) {
                null
            }
        }
        // Without an avatar, the check is skipped and registration goes ahead with a null avatar.
        // A picked avatar whose upload failed or threw stops registration here.
        if (viewModel.avatar != null && avatar?.isSuccessful != true) {
            viewModel.message = avatar?.message ?: "上传失败"
            emit(Status.FAILED.ordinal)
            return@liveData
        }
        val request = viewModel.repository.register(viewModel.nickname, viewModel.birthday, avatar?.data, viewModel.gender)
        // Switches to the register request's states. The message is stored before the ordinal is
        // emitted, so an observer that sees FAILED can read it.
        emitSource(request.map {
            if (it.status == Status.FAILED) viewModel.message = it.msg
            it.status.ordinal
        })
    }
}
