package upload

import androidx.lifecycle.LiveDataScope
import com.fenrazo.repository.BaseApplication
import com.fenrazo.repository.api.model.ApiResponse
import com.fenrazo.repository.gson.GSON
import com.fenrazo.repository.network.AboardException
import com.fenrazo.repository.network.RETROFIT
import com.fenrazo.repository.network.Resource
import com.fenrazo.repository.network.SERVER_URL
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.errorWithCause
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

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
            scope.emit(Resource.success(paths.map { uploadImage(File(it)) }))
        } catch (e: Exception) {
            errorWithCause("Upload", e)
            scope.emit(Resource.failed(if (e is AboardException) e.code else -100, e.message))
        }
    }
}

/**
 * POST image/upload with the file's bytes, through the app's client (which adds the token); gives
 * the name the image store keeps it under. HTTP 403 means logged out.
 */
private suspend fun uploadImage(file: File): String = withContext(Dispatchers.IO) {
    val url = SERVER_URL.toHttpUrl().newBuilder().addPathSegments("image/upload")
        .addQueryParameter("name", file.name).build()
    val request = Request.Builder().url(url)
        .post(file.readBytes().toRequestBody("application/octet-stream".toMediaType()))
        .build()
    RETROFIT.callFactory().newCall(request).execute().use { response ->
        if (response.code == 403) BaseApplication.sendLogoutBroadcast()
        val type = object : TypeToken<ApiResponse<String>>() {}.type
        val body: ApiResponse<String>? = response.body?.charStream()?.let { GSON.fromJson(it, type) }
        body?.data?.takeIf { body.isSuccessful }
            ?: throw AboardException(body?.code ?: response.code, body?.message ?: response.message)
    }
}
