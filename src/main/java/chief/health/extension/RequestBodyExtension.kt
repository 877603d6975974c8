/*
 * Builds OkHttp request bodies for JSON and plain text, plus multipart file parts whose content
 * type is chosen from each file's extension.
 */
package chief.health.extension

import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

fun createJsonBody(json: String): RequestBody {
    return json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
}

@JvmName("createJsonBodyOf") fun String.createJsonBody(): RequestBody = createJsonBody(this)

fun createTextPart(value: String): RequestBody {
    return value.toRequestBody("text/plain".toMediaTypeOrNull())
}

fun createImagePartList(files: List<File>, key: String): List<MultipartBody.Part> {
    return files.map { file ->
        val mimeType = getMimeType(file)
        val requestFile = file.asRequestBody(mimeType.toMediaTypeOrNull())
        // Every part uses the same form key and carries the file's own name as its filename.
        MultipartBody.Part.createFormData(key, file.name, requestFile)
    }
}

fun getMimeType(file: File): String {
    // Matching ignores case, so photo.JPG gives image/jpeg, and unlisted extensions fall back to
    // application/octet-stream.
    return when (file.extension.lowercase()) {
        "jpg", "jpeg" -> "image/jpeg"
        "png" -> "image/png"
        "mp4" -> "video/mp4"
        "mov" -> "video/quicktime"
        else -> "application/octet-stream"
    }
}
