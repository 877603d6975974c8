/*
 * The Hami partner service's authentication call (used by RepositoryImp.hamiAuth). Its host and
 * path are not in the code; the path here is the call's own name.
 */
package com.example.musicplayer.repository

import io.reactivex.rxjava3.core.Single
import retrofit2.Response
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface HamiApi {
    @FormUrlEncoded
    @POST("AuthCS")
    fun AuthCS(@FieldMap para: Map<String, String>): Single<Response<String>>
}
