package com.fenrazo.repository.repos.upload

import com.fenrazo.repository.api.model.ApiResponse
import com.fenrazo.repository.network.RETROFIT
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query
import java.io.File

/** The image store on the server: a file goes up, its stored name comes back. */
interface UploadService {
    @POST("image/upload")
    suspend fun upload(@Query("name") name: String, @Body body: RequestBody): ApiResponse<String>
}

object ImageUploader {
    private val service by lazy { RETROFIT.create(UploadService::class.java) }

    /** Uploads a local image file; the data of the answer is the name it is stored under. */
    suspend fun upload(path: String): ApiResponse<String> {
        val file = File(path)
        // asRequestBody reads the file only when the request is written, so a missing path fails
        // during the call, not here.
        return service.upload(file.name, file.asRequestBody("image/*".toMediaType()))
    }
}
