/*
 * Serves as the block of a LiveData builder and emits into the scope it is given. Uploads run one
 * after another inside map, and the first failure stops the rest.
 */
package upload

import androidx.lifecycle.LiveDataScope
import com.fenrazo.repository.network.AboardException
import com.fenrazo.repository.network.Resource
import com.fenrazo.repository.network.handleRetrofitException
import com.fenrazo.repository.repos.upload.ImageUploader
import logging.errorWithCause

/**
 * Uploads local image files one by one to the image store: LOADING, then SUCCESS with the stored
 * names in the order of the paths, or FAILED with the first failure.
 */
class UploadPathsBlock(
    private val paths: List<String>
) : suspend (LiveDataScope<Resource<List<String>>>) -> Unit {

    override suspend fun invoke(scope: LiveDataScope<Resource<List<String>>>) {
        scope.emit(Resource.loading())
        try {
            val names = paths.map { path ->
                val response = ImageUploader.upload(path)
                // A successful response whose data is null also counts as a failure here, carrying
                // that response's code and message.
                response.data?.takeIf { response.isSuccessful }
                    ?: throw AboardException(response.code, response.message)
            }
            scope.emit(Resource.success(names))
        } catch (e: Exception) {
            errorWithCause("Upload", e)
            // Every exception is logged and passed to handleRetrofitException. The failed resource
            // carries the AboardException's code, or -100 for any other exception.
            handleRetrofitException(e)
            scope.emit(Resource.failed(if (e is AboardException) e.code else -100, e.message))
        }
    }
}
