/*
 * Shared LiveData mapping functions. CUT_PATH starts a new upload for each path it receives and
 * reports progress and result as a Resource. @JvmField exposes it to Java as a plain static field.
 */
package app.dispatch

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import com.fenrazo.repository.network.Resource
import com.fenrazo.repository.network.resourceLiveData
import com.fenrazo.repository.repos.upload.ImageUploader

object LiveDataFunctions {
    /** A cropped image's path -> its upload; data is the stored name. */
    @JvmField
    val CUT_PATH = Function<String, LiveData<Resource<String>>> { path -> resourceLiveData { ImageUploader.upload(path) } }
}
