/*
 * Adds helpers over IM message elements. The image accessors read fixed positions of imageList and
 * return null, or a zero Size, when the list or entry is missing. The video and sound helpers wrap
 * the SDK's callback-based URL lookups in suspend functions. Each one suspends until its callback
 * fires, then resumes with the URL on success, or logs and resumes with null on error. A last
 * helper decodes a ByteArray with a given charset.
 */
package com.fenrazo.repository.tim

import app.time.Logs
import app.time.Size
import com.tencent.imsdk.v2.V2TIMImageElem
import com.tencent.imsdk.v2.V2TIMSoundElem
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.imsdk.v2.V2TIMVideoElem
import java.nio.charset.Charset
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * # 按下标获取图片，不存在时返回 null
 * */
private fun V2TIMImageElem.getImage(index: Int) = imageList?.getOrNull(index)

/**
 * # 获取大图地址
 * */
fun V2TIMImageElem.getLargeUrl() = imageList?.getOrNull(1)?.url

/**
 * # 获取原图尺寸
 * */
fun V2TIMImageElem.getOriginSize() = getImage(0)?.let { Size(it.width, it.height) } ?: Size(0, 0)

/**
 * # 获取原图地址
 * */
fun V2TIMImageElem.getOriginUrl() = imageList?.getOrNull(0)?.url

/***
 * # 获取视频封面地址
 */
suspend fun V2TIMVideoElem.retrieveCoverUrl(): String? = suspendCoroutine { con ->
    this.getSnapshotUrl(object : V2TIMValueCallback<String> {
        override fun onSuccess(url: String?) {
            con.resume(url)
        }

        // This path resumes with null instead of throwing, so callers cannot tell a failed lookup
        // from a success that returned a null URL.
        override fun onError(code: Int, desc: String?) {
            Logs.error("retrieveCoverUrl error code $code, desc $desc")
            con.resume(null)
        }
    })
}

/***
 * # 获取视频地址
 */
suspend fun V2TIMVideoElem.retrieveUrl(): String? = suspendCoroutine { con ->
    this.getVideoUrl(object : V2TIMValueCallback<String> {
        override fun onSuccess(url: String?) {
            con.resume(url)
        }

        // Logs the SDK code and description, then resumes with null like the cover lookup does.
        override fun onError(code: Int, desc: String?) {
            Logs.error("retrieveUrl error code $code, desc $desc")
            con.resume(null)
        }
    })
}

/***
 * # 按指定字符集转为字符串
 */
fun ByteArray.toString(charset: Charset) = String(this, charset)

/***
 * # 获取语音地址
 */
suspend fun V2TIMSoundElem.retrieveUrl(): String? = suspendCoroutine { con ->
    this.getUrl(object : V2TIMValueCallback<String> {
        override fun onSuccess(url: String?) {
            con.resume(url)
        }

        // Resumes with null so a failed sound lookup never throws into the awaiting coroutine.
        override fun onError(code: Int, desc: String?) {
            Logs.error("retrieveUrl error code $code, desc $desc")
            con.resume(null)
        }
    })
}
