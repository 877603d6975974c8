/*
 * The Sourceinn partner service's token call (used by RepositoryImp.sourceinnTest). Its host and
 * path are not in the code; the path here is the call's own name. The reply is read as text.
 */
package com.example.musicplayer.repository

import io.reactivex.rxjava3.core.Single
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface SourceinnApi {
    @FormUrlEncoded
    @POST("getToken")
    fun getToken(@FieldMap para: Map<String, String>): Single<String>
}
