/*
 * Maps a list of image paths to a LiveData of their upload result, uploading one path at a time.
 */
package transform

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import com.fenrazo.repository.api.model.ApiResponse
import com.fenrazo.repository.network.Resource
import com.fenrazo.repository.network.resourceLiveData
import com.fenrazo.repository.repos.upload.ImageUploader

object SwitchFunctions {
    /**
     * Picked images' paths -> their uploads, one after the other; data is the stored names in the
     * same order. The first failure ends it.
     */
    @JvmField
    val PICS = Function<List<String>, LiveData<Resource<List<String>>>> { paths ->
        resourceLiveData {
            val names = mutableListOf<String>()
            for (path in paths) {
                val response = ImageUploader.upload(path)
                // A failure returns its code and message and drops the names gathered so far. A
                // successful upload without data adds an empty name, which keeps the names in step
                // with the paths.
                if (!response.isSuccessful) return@resourceLiveData ApiResponse(response.code, response.message)
                names += response.data.orEmpty()
            }
            ApiResponse(data = names)
        }
    }
}
