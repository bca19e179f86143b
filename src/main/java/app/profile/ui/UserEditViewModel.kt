/*
 * Pairs each user-edit input source with a switchMap state that reruns its mapping on every new
 * source value. The states are lazy, so no mapping is built until a state is first read, and it
 * runs only while observed. urls is a plain list alongside urlsSource, and appending to it
 * notifies no one.
 */
package app.profile.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import app.dispatch.LiveDataFunctions
import com.fenrazo.repository.repos.user.UserRepository
import transform.SwitchFunctions

class UserEditViewModel : ViewModel() {
    /**
     * Created on first access and then reused by this view model.
     */
    val userRepository by lazy {
        UserRepository()
    }

    /**
     * The new img path
     */
    val cutPath: MutableLiveData<String> = MutableLiveData()
    /**
     * Each new cutPath value is mapped through LiveDataFunctions.CUT_PATH, and observers switch to
     * the resulting LiveData.
     */
    val cutPathState by lazy { Transformations.switchMap(cutPath, LiveDataFunctions.CUT_PATH) }

    /**
     * The new name
     */
    val nameSource: MutableLiveData<String> = MutableLiveData()
    val nameState by lazy {
        Transformations.switchMap(nameSource, UserEditMapper(this, 0))
    }

    /**
     * The urls
     */
    val urls: MutableList<String> = mutableListOf()
    val urlsSource: MutableLiveData<List<String>> = MutableLiveData()
    val urlsState by lazy {
        // Fires only when urlsSource is set, not when urls is appended to.
        Transformations.switchMap(urlsSource, UserEditMapper(this, 1))
    }

    val picSource: MutableLiveData<List<String>> = MutableLiveData()
    val picState by lazy {
        Transformations.switchMap(picSource, SwitchFunctions.PICS)
    }
}
