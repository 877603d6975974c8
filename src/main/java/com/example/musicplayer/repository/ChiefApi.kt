/*
 * Declares the backend's HTTP calls as a Retrofit service interface, with one method per endpoint.
 * Each method returns an RxJava 3 Single that makes its request only when subscribed. Parameters
 * reach the server in one of three ways: a query string from @QueryMap, a form body from
 * @FormUrlEncoded with @FieldMap, or a caller-built RequestBody or set of multipart parts. Replies
 * come back as parsed models or maps, as a raw ResponseBody, or inside a Response wrapper that
 * keeps the HTTP status and headers. No method declares a header, so any credentials on these
 * requests are added outside this interface.
 */
package com.example.musicplayer.repository

import chief.health.ui.analyze.data.DataaAnaResultRp
import chief.health.ui.analyze.feature.healthanalyze.data.AnalyzeDetailRp
import chief.health.ui.analyze.feature.healthanalyze.data.AnalyzeRoughRp
import chief.health.ui.analyze.feature.healthpassbook.viewmodel.AdultPreventDetailModel
import chief.health.ui.analyze.feature.healthpassbook.viewmodel.AdultPreventListModel
import chief.health.ui.analyze.feature.healthpassbook.viewmodel.ReportDetailModel
import chief.health.ui.analyze.feature.healthpassbook.viewmodel.ReportListModel
import chief.health.ui.analyze.feature.healthpassbook.viewmodel.SeeDoctorDetailModel
import chief.health.ui.analyze.feature.healthpassbook.viewmodel.SeeDoctorListModel
import chief.health.ui.analyze.feature.healthpassbook.viewmodel.UseMedDetailModel
import chief.health.ui.analyze.feature.healthpassbook.viewmodel.UseMedListModel
import chief.health.ui.analyze.healthscore.data.HistoryRp
import chief.health.ui.analyze.ntu.data.GetNtuImageRp
import chief.health.ui.auth.data.MemberRp
import chief.health.ui.auth.data.TokenRp
import chief.health.ui.common.data.ChartData
import chief.health.ui.common.data.ChartItem_S
import chief.health.ui.community.family.carei.data.FamilyRp
import chief.health.ui.community.family.data.FamilyMemberDataRp
import chief.health.ui.community.family.data.FamilyMemberRp
import chief.health.ui.community.family.main.data.FamilyData3000Rp
import chief.health.ui.community.social.data.ChtChallengeSummaryListRp
import chief.health.ui.community.social.data.SocialIndexRp
import chief.health.ui.dashboard.data.EasyRp
import chief.health.ui.dashboard.data.MgmCodeDataRp
import chief.health.ui.dashboard.data.TargetStatusDataRp
import chief.health.ui.dashboard.digimed.data.DigimedReportRp
import chief.health.ui.dashboard.healthkeep.data.DietMenuRp
import chief.health.ui.dashboard.healthkeep.data.PushData_S
import chief.health.ui.member.point.data.PointDataRp
import chief.health.ui.member.point.data.RedeemRp
import chief.health.ui.member.setting.device.data.EmomiParamsRp
import chief.health.ui.member.setting.notify.data.NotifySettingRp
import chief.health.ui.member.setting.recordpriority.data.MdsDataRp
import chief.health.ui.member.trade.data.GoodData
import chief.health.ui.member.trade.data.TradeRp
import chief.health.ui.rapid.data.RapidMissionInfoRp
import chief.health.ui.rapid.data.RapidReportRp
import chief.health.ui.record.bmi.data.BodyMassDataRp
import chief.health.ui.record.body.data.A1cTcTgReportDataRp
import chief.health.ui.record.body.data.BodyIndexDataRp
import chief.health.ui.record.bp.data.BloodPressureDataRp
import chief.health.ui.record.bp.data.HeartRateDataRp
import chief.health.ui.record.bs.data.BloodSugarDataRp
import chief.health.ui.record.food.data.DietDataRp
import chief.health.ui.record.food.data.DietSummaryRp
import chief.health.ui.record.food.data.Food
import chief.health.ui.record.food.data.PhotoSearchRsp
import chief.health.ui.record.sport.data.DailyStepRp
import chief.health.ui.record.sport.data.SleepRp
import chief.health.ui.record.sport.data.WorkoutDataRp
import chief.health.ui.record.tempurature.data.TempuratureDataRp

import io.reactivex.rxjava3.core.Single

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Retrofit builds the implementation at run time from these annotations. Paths such as
 * "api/data/..." have no leading slash, so they are resolved against the path of the base URL
 * rather than replacing it. There are two error models. A plain Single<T> fails with HttpException
 * on any non-2xx status. A Single<Response<T>> emits for every status and fails only on a
 * transport or parse error, so its caller must check isSuccessful itself. Map parameters keep
 * their declared value types (Retrofit refuses the wildcards Kotlin would otherwise emit).
 */
@JvmSuppressWildcards
interface ChiefApi {
    /**
     * The body is sent exactly as the caller built it, including its media type. Because the
     * result is wrapped in Response, a rejected request comes back as a value with a status code
     * instead of as an exception.
     */
    @POST("api/data/generateAiHead")
    fun generateAiHead(@Body requestBody: RequestBody): Single<Response<Map<String, Any>>>

    /**
     * The reply is a loose map with no keys fixed by this declaration. The caller reads values by
     * name and casts them from Any.
     */
    @GET("api/data/getAiHeadStatus")
    fun getAiHeadStatus(@QueryMap para: Map<String, String>): Single<Map<String,Any>>

    @GET("api/data/getDashboardImage")
    fun getDashboardOptions(@QueryMap para: Map<String, String>):Single<ResponseBody>

    @GET("api/data/getDashboardUserBg")
    fun getSelectedDashboardBg(@QueryMap para: Map<String, String>): Single<Map<String, Any>>

    @GET("api/data/getCoachVideo")
    fun getCoachVideo(@QueryMap para: Map<String, String>): Single<Map<String,Any>>

    /**
     * The reply must be a top-level object whose members all fit FamilyData3000Rp, because the
     * whole object is read as a map with that value type.
     */
    @POST("api/data/getFamilyData")
    fun getFamilyData(@Body requestBody: RequestBody): Single<Map<String, FamilyData3000Rp>>

    //AI
    @POST("api/data/aiChat")
    fun aiChat(@Body requestBody: RequestBody): Single<ResponseBody>

    /**
     * Like the chat call above, the reply is a buffered, undecoded body, so the caller chooses how
     * to parse it. A non-2xx status makes the Single fail.
     */
    @POST("api/data/aiAdvise")
    fun aiAdvise(@Body requestBody: RequestBody): Single<ResponseBody>

    /**
     * Each map entry becomes one key=value pair in the query string. Retrofit fails the call if
     * any key or value in a query map is null.
     */
    @GET("api/user/GetFamilyMemberQRCode")
    fun GetFamilyMemberQRCode(@QueryMap para: Map<String, String>): Single<Map<String, Any>>

    @POST("api/data/addDashboardUserBg")
    fun uploadDashboardUserBg(@Body requestBody: RequestBody): Single<Response<Map<String, Any>>>

    @FormUrlEncoded
    @POST("api/user/JoinFamily")
    fun JoinFamily(@FieldMap para: Map<String, String?>): Single<Response<Map<String, Any>>>

    /**
     * This is a bare GET with no parameters. The Response wrapper gives the caller the status code
     * directly instead of as an HttpException.
     */
    @GET("api/user/GetOmronInfo")
    fun getOmronInfo(): Single<Response<Map<String, Any>>>

    /**
     * Each Any? value is turned into text by Retrofit's string conversion, which defaults to
     * toString(), so the Int 5 is sent as "5". Wrapping in Response keeps a refused token
     * request's status and error body readable without an exception.
     */
    @FormUrlEncoded
    @POST("connect/token")
    fun getToken(@FieldMap para: Map<String, Any?>): Single<Response<TokenRp>>

    //--資料上傳流程
    @FormUrlEncoded
    @POST("api/datapoint/addbloodpressure")
    fun addbloodpressure(@FieldMap para: Map<String, String?>): Single<Map<String, Any>>

    /**
     * Records are removed with a form POST, not HTTP DELETE. The only thing identifying the record
     * is what the caller puts in the field map. A non-2xx reply makes the Single fail with
     * HttpException.
     */
    @FormUrlEncoded
    @POST("api/datapoint/deletebloodpressure")
    fun deletebloodpressure(@FieldMap para: Map<String, String?>): Single<Map<String, Any>>

    @FormUrlEncoded
    @POST("api/datapoint/addbodytemperature")
    fun addbodytemperature(@FieldMap para: Map<String, String?>): Single<Map<String, Any>>

    @FormUrlEncoded
    @POST("api/datapoint/deletebodytemperature")
    fun deletebodytemperature(@FieldMap para: Map<String, String?>): Single<Map<String, Any>>

    /**
     * The reply is an object of arrays. Each top-level member must be a list of
     * A1cTcTgReportDataRp, because the map's value type applies to every member.
     */
    @GET("api/datapoint/getinspectionreportsubhx")
    fun getinspectionreportsubhx(@QueryMap para: Map<String, String>): Single<Map<String, List<A1cTcTgReportDataRp>>>

    /**
     * Structured records such as inspection reports and diets are sent as a caller-built body
     * rather than form fields. A flat string field map cannot carry nested data.
     */
    @POST("api/datapoint/addinspectionreportdata")
    fun addinspectionreportdata(@Body requestBody: RequestBody): Single<Map<String, Any>>

    @GET("api/datapoint/getdiet")
    fun getdiet(@QueryMap para: Map<String, String>): Single<Map<String, List<DietDataRp>>>

    @POST("api/datapoint/adddiet")
    fun adddiet(@Body requestBody: RequestBody): Single<Map<String, Any>>

    /**
     * Deleting a diet entry uses the form shape of the other delete calls, even though adding one
     * takes a built body. Callers must not pass the same structure to both.
     */
    @FormUrlEncoded
    @POST("api/datapoint/deletediet")
    fun deletediet(@FieldMap para: Map<String, String?>): Single<Map<String, Any>>

    @FormUrlEncoded
    @POST("api/datapoint/addbodymass")
    fun addbodymass(@FieldMap para: Map<String, String?>): Single<Map<String, Any>>

    @FormUrlEncoded
    @POST("api/datapoint/deleteweight")
    fun deleteweight(@FieldMap para: Map<String, String?>): Single<Map<String, Any>>

    @FormUrlEncoded
    @POST("api/datapoint/addbloodglucose")
    fun addbloodglucose(@FieldMap para: Map<String, String?>): Single<Map<String, Any>>

    @FormUrlEncoded
    @POST("api/datapoint/deletebloodglucose")
    fun deletebloodglucose(@FieldMap para: Map<String, String?>): Single<Map<String, Any>>

    @FormUrlEncoded
    @POST("api/datapoint/addheartrate")
    fun addheartrate(@FieldMap para: Map<String, String?>): Single<Map<String, Any>>

    /**
     * This token call has the same form shape and result type as getToken but a different relative
     * path. Both paths resolve against whichever base URL this service instance was created with.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    fun getToken3000(@FieldMap para: Map<String, Any?>): Single<Response<TokenRp>>

    /**
     * The status is available and the body is left undecoded. The body is already buffered, so
     * reading it does no further network I/O.
     */
    @POST("api/sys/logoutToken")
    fun logoutToken(@Body requestBody: RequestBody):Single<Response<ResponseBody>>

    /**
     * The bind, info and unbind calls for the linked account all send a caller-built body and keep
     * the Response. A non-2xx status therefore reaches the caller as a value, not as an error.
     */
    @POST("api/bind/bindAsus")
    fun bindAsus3000(@Body requestBody: RequestBody):Single<Response<Map<String, Any>>>

    @POST("api/bind/getAsusInfo")
    fun getAsusInfo3000(@Body requestBody: RequestBody):Single<Response<Map<String, Any>>>

    @POST("api/bind/unbindAsus")
    fun unbindAsus3000(@Body requestBody: RequestBody):Single<Response<Map<String, Any>>>

    /**
     * The reply maps each key to a list of FamilyMemberRp. An empty list and a missing key are
     * different cases for the caller.
     */
    @GET("api/user/getfamilymemberlist")
    fun getfamilymemberlist(@QueryMap para: Map<String, String>): Single<Map<String, List<FamilyMemberRp>>>

    /**
     * Both of these form calls expect a reply that is a flat map of strings. They use a plain
     * Single, so an HTTP failure arrives through onError.
     */
    @FormUrlEncoded
    @POST("api/user/cthamipass")
    fun cthamipass(@FieldMap para: Map<String, String>): Single<Map<String, String>>

    @FormUrlEncoded
    @POST("api/user/changehamipassstatus")
    fun changehamipassstatus(@FieldMap para: Map<String, String>): Single<Map<String, String>>

    /**
     * There are no parameters. The reply must be an object whose members all parse as the params
     * model.
     */
    @GET("api/emome/gethamifansloginparams")
    fun getEmomeParams(): Single<Map<String, EmomiParamsRp>>

    /**
     * This is a read made as a form POST. The parameters travel in the body, not the URL, and the
     * reply maps each key to a list of members.
     */
    @FormUrlEncoded
    @POST("api/user/getinfo")
    fun getinfo(@FieldMap para: Map<String, String>): Single<Map<String, List<MemberRp>>>

    /**
     * The reply is a two-level map of strings. The caller looks up version fields by key on the
     * inner map.
     */
    @GET("api/app/ui/getlatestversionofapp")
    fun getServerAppVersion(@QueryMap para: Map<String, String>): Single<Map<String, Map<String, String>>>

    @POST("api/chiefcloud/dataaupload")
    fun fillNormalQuestion(@Body requestBody: RequestBody): Single<Map<String, Any>>

    @FormUrlEncoded
    @POST("api/chiefcloud/dataasurvey")
    fun getNormalQuestion(@FieldMap para: Map<String, String>): Single<Map<String, Any>>

    @GET("api/app/ui/dataaqrtitle")
    fun getNormalQuestionTitle(@QueryMap para: Map<String, String>): Single<Map<String, Any>>

    @GET("api/dkabio/getsurvey")
    fun getHealthQuestion(): Single<Map<String, Any>>

    @POST("api/dkabio/filloutsurvey")
    fun fillHealthQuestion(@Body requestBody: RequestBody): Single<Map<String, Any>>

    @GET("api/app/ui/hiqrtitle")
    fun getHealthQTitle(@QueryMap para: Map<String, String>): Single<Map<String, Any>>

    /**
     * This has the same result type as getresult below, but it takes a caller-built body instead
     * of form fields. The two calls expect input of different shapes.
     */
    @POST("api/chiefcloud/dataaresult")
    fun dataaresult(@Body requestBody: RequestBody): Single<DataaAnaResultRp>

    @POST("api/chiefcloud/dataaanalysis")
    fun dataaanalysis(@Body requestBody: RequestBody): Single<Map<String, Any>>

    @FormUrlEncoded
    @POST("api/chiefcloud/dataamarker")
    fun dataamarker(@FieldMap para: Map<String, String>): Single<Map<String, Any>>

    @POST("api/chiefcloud/dataareport")
    fun dataareport(@Body requestBody: RequestBody): Single<Map<String, Any>>

    @GET("api/datapoint/getpushhistory")
    fun getpushhistory(@QueryMap para: Map<String, String>): Single<Map<String, List<PushData_S>>>

    @FormUrlEncoded
    @POST("api/chiefcloud/getresult")
    fun getresult(@FieldMap para: Map<String, String>): Single<DataaAnaResultRp>

    @FormUrlEncoded
    @POST("api/chiefcloud/gethistory")
    fun gethistory(@FieldMap para: Map<String, String>): Single<Map<String, HistoryRp>>

    /**
     * Unlike most reads here, sleep data is wrapped in Response. A non-2xx status is handled by
     * the caller rather than arriving as an error.
     */
    @GET("api/datapoint/getsleep")
    fun getsleep(@QueryMap para: Map<String, String>): Single<Response<Map<String, List<SleepRp>>>>

    /**
     * The calls ending in "em" return flat lists of ChartItem_S. The calls ending in "xm" return
     * lists of lists of ChartData. Code that draws charts must use the type that matches the
     * endpoint it called.
     */
    @GET("api/datapoint/getbodymassem")
    fun getbodymassem(@QueryMap para: Map<String, String>): Single<Map<String, List<ChartItem_S>>>

    @GET("api/datapoint/getbodytemperatureem")
    fun getbodytemperatureem(@QueryMap para: Map<String, String>): Single<Map<String, List<ChartItem_S>>>

    @GET("api/datapoint/getbloodpressureem")
    fun getbloodpressureem(@QueryMap para: Map<String, String>): Single<Map<String, List<ChartItem_S>>>

    @GET("api/datapoint/getbloodglucoseem")
    fun getbloodglucoseem(@QueryMap para: Map<String, String>): Single<Map<String, List<ChartItem_S>>>

    @GET("api/datapoint/getheartrateem")
    fun getheartrateem(@QueryMap para: Map<String, String>): Single<Map<String, List<ChartItem_S>>>

    /**
     * There are two levels of lists. For example, 2 inner lists of 7 points each carry 14
     * ChartData in total.
     */
    @GET("api/datapoint/getbodymassxm")
    fun getbodymassxm(@QueryMap para: Map<String, String>): Single<Map<String, List<List<ChartData>>>>

    @GET("api/datapoint/getbodytemperaturexm")
    fun getbodytemperaturexm(@QueryMap para: Map<String, String>): Single<Map<String, List<List<ChartData>>>>

    @GET("api/datapoint/getbloodpressurexm")
    fun getbloodpressurexm(@QueryMap para: Map<String, String>): Single<Map<String, List<List<ChartData>>>>

    @GET("api/datapoint/getbloodglucosemealtimexm")
    fun getbloodglucosemealtimexm(@QueryMap para: Map<String, String>): Single<Map<String, List<List<ChartData>>>>

    @GET("api/datapoint/getheartratexm")
    fun getheartratexm(@QueryMap para: Map<String, String>): Single<Map<String, List<List<ChartData>>>>

    @GET("api/datapoint/getstepcountxm")
    fun getstepcountxm(@QueryMap para: Map<String, String>): Single<Map<String, List<List<ChartData>>>>

    @GET("api/datapoint/getsleeplist")
    fun getsleeplist(@QueryMap para: Map<String, String>): Single<Response<Map<String, List<SleepRp>>>>

    /**
     * The calls ending in "rt" each return their own typed record model per measurement. Changing
     * one of those models affects only the endpoint that uses it.
     */
    @GET("api/datapoint/getbodymassrt")
    fun getbodymassrt(@QueryMap para: Map<String, String>): Single<Map<String, List<BodyMassDataRp>>>

    @GET("api/datapoint/getbloodpressurert")
    fun getbloodpressurert(@QueryMap para: Map<String, String>): Single<Map<String, List<BloodPressureDataRp>>>

    @GET("api/datapoint/getbloodglucosert")
    fun getbloodglucosert(@QueryMap para: Map<String, String>): Single<Map<String, List<BloodSugarDataRp>>>

    @GET("api/datapoint/getbodytemperaturert")
    fun getbodytemperaturert(@QueryMap para: Map<String, String>): Single<Map<String, List<TempuratureDataRp>>>

    @GET("api/datapoint/getheartratert")
    fun getheartratert(@QueryMap para: Map<String, String>): Single<Map<String, List<HeartRateDataRp>>>

    @GET("api/datapoint/getsleepsummary")
    fun getsleepsummary(@QueryMap para: Map<String, String>): Single<Map<String, List<SleepRp>>>

    @GET("api/datapoint/getworkoutdailysummary")
    fun getworkoutdailysummary(@QueryMap para: Map<String, String>): Single<Map<String, List<WorkoutDataRp>>>

    @GET("api/datapoint/getworkoutrt")
    fun getworkoutrt(@QueryMap para: Map<String, String>): Single<Map<String, List<WorkoutDataRp>>>

    /**
     * Each key maps to a single DailyStepRp object, not a list, and the whole reply is wrapped in
     * Response.
     */
    @GET("api/datapoint/gettotaldailysteps")
    fun gettotaldailysteps(@QueryMap para: Map<String, String>): Single<Response<Map<String, DailyStepRp>>>

    /**
     * Any? values are sent as their toString() text. A null value fails the call, as described for
     * the field maps above.
     */
    @FormUrlEncoded
    @POST("api/user/addusagerecord")
    fun addusagerecord(@FieldMap para: Map<String, Any?>): Single<Response<Map<String, Any>>>

    @GET("api/user/getbodyindex")
    fun getbodyindex(): Single<Map<String, BodyIndexDataRp>>

    /**
     * The reply is a flat string map inside Response, so the caller checks the status before
     * reading the map.
     */
    @FormUrlEncoded
    @POST("api/appserv/updateorderstatus")
    fun updateorderstatus(@FieldMap para: Map<String,String>): Single<Response<Map<String,String>>>

    @GET("api/util/getencodingkey")
    fun getencodingkey(): Single<Map<String, Any>>

    @GET("api/util/getgreeting")
    fun getgreeting(@QueryMap para: Map<String, String>): Single<Map<String, Any>>

    @GET("api/user/getguideraccountid")
    fun getguideraccountid(): Single<Response<Map<String, Any>>>

    /**
     * This POST has no parameters. Retrofit still sends it with an empty request body, because
     * OkHttp requires a body for POST. The same applies to the other parameterless POSTs below.
     */
    @POST("api/user/unbindguider")
    fun unbindguider(): Single<Map<String, Any>>

    @POST("api/user/unbindgarmin")
    fun unbindgarmin(): Single<Map<String, Any>>

    @POST("api/user/UnbindOmron")
    fun unbindOmron(): Single<Map<String, Any>>

    @POST("api/hamipoint/unbindaccount")
    fun unbindHamiAccount(): Single<Response<Map<String, Any>>>

    @GET("api/user/getgarmintoken")
    fun getgarmintoken(): Single<Response<Map<String, Any>>>

    /**
     * The upload body is passed through as built. Its content type and encoding are set by the
     * caller, not by this declaration.
     */
    @POST("api/datapoint/uploadmhb")
    fun uploadmhb(@Body requestBody: RequestBody): Single<Response<Map<String, Any>>>

    @Multipart
    @POST("api/upload/NTUMedia")
    fun uploadNTUMedia(@Part files: MutableList<MultipartBody.Part>, @PartMap fields: Map<String, @JvmSuppressWildcards RequestBody>): Single<Response<ResponseBody>>

    /**
     * Query values are typed Any and are turned into text with toString(), so the Int 2 is sent as
     * "2".
     */
    @GET("api/data/getNTUImage")
    fun getNTUImage(@QueryMap para: Map<String, Any>): Single<GetNtuImageRp>

    @FormUrlEncoded
    @POST("api/healthcare/auth")
    fun healthcare(@FieldMap para: Map<String, String>): Single<Response<Map<String, Any>>>

    @FormUrlEncoded
    @POST("api/util/sendmail")
    fun sendmail(@FieldMap para: Map<String, String>): Single<Map<String, Any>>

    @POST("api/user/LaunchRegCodes")
    fun LaunchRegCodes(@Body requestBody: RequestBody): Single<Response<Map<String, Any>>>

    /**
     * The reply is a top-level JSON array, not an object, which is why the result type is a List
     * instead of a map.
     */
    @GET("api/user/getreginvitecodelist")
    fun getreginvitecodelist(): Single<List<MgmCodeDataRp>>

    /**
     * This registration posts a caller-built body to a data path. It is separate from the user reg
     * call below, which has its own body and its own Response wrapper.
     */
    @POST("api/data/register")
    fun chtEmailSign(@Body requestBody: RequestBody): Single<Response<Map<String, Any>>>

    /**
     * Requesting and checking a one-time code are separate form calls. Both return loose maps, and
     * both fail through onError on a non-2xx status.
     */
    @FormUrlEncoded
    @POST("api/util/getotp")
    fun getotp(@FieldMap para: Map<String, String>): Single<Map<String, Any>>

    @POST("api/user/reg")
    fun reg(@Body requestBody: RequestBody): Single<Response<Map<String, Any>>>

    @POST("api/user/mod")
    fun mod(@Body requestBody: RequestBody): Single<Map<String, Any>>

    @POST("api/user/updatepreferences")
    fun updatepreferences(@Body requestBody: RequestBody): Single<Response<Map<String, Any>>>

    @FormUrlEncoded
    @POST("api/user/unreg")
    fun unreg(@FieldMap para: Map<String, String>): Single<Response<Map<String, Any>>>

    @FormUrlEncoded
    @POST("api/user/updatefamilydataorder")
    fun updatefamilydataorder(@FieldMap para: Map<String, String>): Single<Map<String, Any>>

    @FormUrlEncoded
    @POST("api/user/chgpwd")
    fun chgpwd(@FieldMap para: Map<String, String>): Single<Response<Map<String, Any>>>

    @FormUrlEncoded
    @POST("api/user/resetpwd")
    fun resetpwd(@FieldMap para: Map<String, String>): Single<Map<String, Any>>

    @FormUrlEncoded
    @POST("api/user/checkregcode")
    fun checkregcode(@FieldMap para: Map<String, String>): Single<Map<String, Any>>

    /**
     * Values are typed Any and sent as their toString() text. Key names are entirely up to the
     * caller.
     */
    @FormUrlEncoded
    @POST("api/user/exists")
    fun userExists(@FieldMap para: Map<String, Any>): Single<Map<String, Any>>

    @FormUrlEncoded
    @POST("api/util/verifyotp")
    fun verifyotp(@FieldMap para: Map<String, String>): Single<Map<String, Any>>

    @GET("api/user/getfamilylist")
    fun getfamilylist(): Single<Map<String, List<FamilyRp>>>

    @GET("api/user/getjoinedfamilylist")
    fun getjoinedfamilylist(): Single<Map<String, List<FamilyRp>>>

    @FormUrlEncoded
    @POST("api/user/leavefamily")
    fun leavefamily(@FieldMap para: Map<String, String>): Single<Map<String, Any>>

    @FormUrlEncoded
    @POST("api/user/removefamilymember")
    fun removefamilymember(@FieldMap para: Map<String, String>): Single<Map<String, Any>>

    @FormUrlEncoded
    @POST("api/user/NewFamilyMember")
    fun NewFamilyMember(@FieldMap para: Map<String, String>): Single<Response<Map<String, Any>>>

    @FormUrlEncoded
    @POST("api/user/bindmobile")
    fun bindmobile(@FieldMap para: Map<String, String>): Single<Response<Map<String, Any>>>

    @FormUrlEncoded
    @POST("api/user/unbindmobile")
    fun unbindmobile(@FieldMap para: Map<String, String>): Single<Response<Map<String, Any>>>

    @FormUrlEncoded
    @POST("api/user/checkmobilebound")
    fun checkmobilebound(@FieldMap para: Map<String, String>): Single<Map<String, Any>>

    @FormUrlEncoded
    @POST("api/user/addpoint")
    fun addpoint(@FieldMap para: Map<String, String>): Single<Map<String, Any>>

    /**
     * This is a two-level map whose inner values are read as Int. The outer key selects the
     * balance group.
     */
    @GET("api/user/getpointbalance")
    fun getpointbalance(): Single<Map<String, Map<String, Int>>>

    @GET("api/user/getpointbplog")
    fun getpointbplog(@QueryMap para: Map<String, String>): Single<Map<String, List<PointDataRp>>>

    @GET("api/user/getmds")
    fun getmds(): Single<Map<String, List<MdsDataRp>>>

    @GET("api/user/getpointredeemlog")
    fun getpointredeemlog(@QueryMap para: Map<String, String>): Single<Map<String, List<RedeemRp>>>

    /**
     * The reply is a top-level array of member data, not an object keyed by name.
     */
    @GET("api/user/getfamilyview")
    fun getfamilyview(@QueryMap para: Map<String, String>): Single<List<FamilyMemberDataRp>>

    @GET("api/appserv/getgoods")
    fun getgoods(): Single<Map<String, List<GoodData>>>

    @GET("api/appserv/getvisualrecognitiongoods")
    fun getvisualrecognitiongoods(): Single<Map<String, List<GoodData>>>

    @GET("api/appserv/gettranshistory")
    fun gettranshistory(@QueryMap para: Map<String, String>): Single<Map<String, List<TradeRp>>>

    @FormUrlEncoded
    @POST("api/appserv/neworder")
    fun neworder(@FieldMap para: Map<String, String>): Single<Map<String, String>>

    @GET("api/user/getpointsetting")
    fun getpointsetting(): Single<Map<String, List<PointDataRp>>>

    @FormUrlEncoded
    @POST("api/healthcare/getpatient")
    fun getpatientList(@FieldMap para: Map<String,String>): Single<Map<String,Any>>

    /**
     * This POST carries no parameters, so the server can only go by what the request carries from
     * outside this interface.
     */
    @POST("api/healthcare/getrecord")
    fun getpatientMapping(): Single<Map<String,Any>>

    @FormUrlEncoded
    @POST("api/healthcare/getpatientrec")
    fun getpatientrec(@FieldMap para: Map<String,String>): Single<Map<String,Any>>

    @GET("api/datapoint/getdietsummary")
    fun getdietsummary(@QueryMap para: Map<String,String>): Single<Map<String,DietSummaryRp>>

    @GET("api/datapoint/getdietmenu")
    fun getdietmenu(): Single<Map<String,DietMenuRp>>

    @GET("api/datapoint/getdailytargetstatus")
    fun getdailytargetstatus(@QueryMap para: Map<String,String>): Single<Map<String,TargetStatusDataRp>>

    /**
     * The advice reply is parsed with the same DietMenuRp model as getdietmenu. Changing that
     * model affects both calls.
     */
    @FormUrlEncoded
    @POST("api/data/getSportAdvise")
    fun getSportAdvise(@FieldMap para: Map<String,String>): Single<Map<String,DietMenuRp>>

    @GET("api/chiefcloud/getrapidtestmissioninfo")
    fun getrapidtestmissioninfo(): Single<Map<String,RapidMissionInfoRp>>

    /**
     * Int values are written as decimal text, so 10 becomes "10". The reply is a top-level array
     * of reports.
     */
    @FormUrlEncoded
    @POST("api/chiefcloud/resultlist")
    fun resultlist(@FieldMap para: Map<String, Int>): Single<List<RapidReportRp>>

    @GET("api/social/gethomeinfo4")
    fun getSocialIndex(): Single<Map<String,SocialIndexRp>>

    @GET("api/social/GetChtChallengeSummaryList")
    fun GetChtChallengeSummaryList(): Single<Map<String,ChtChallengeSummaryListRp>>

    @GET("api/social/GetInviteCode")
    fun getsocialinvitecode(@QueryMap para: Map<String,String>): Single<Map<String,Any>>

    @FormUrlEncoded
    @POST("api/social/joinChalTeam")
    fun joinChalTeam(@FieldMap para: Map<String,String>): Single<Response<Map<String,Any>>>

    @FormUrlEncoded
    @POST("api/social/RequestFriend")
    fun requestsocialfriend(@FieldMap para: Map<String,String>): Single<Response<Map<String,Any>>>

    @FormUrlEncoded
    @POST("api/social/participatechallenge")
    fun participatechallenge(@FieldMap para: Map<String,String>): Single<Response<Map<String,Any>>>

    /**
     * Both analysis reads return a single typed model rather than a map. A non-2xx status fails
     * the Single.
     */
    @GET("api/health/results")
    fun getAnalyzeRough(@QueryMap para: Map<String,String>): Single<AnalyzeRoughRp>

    @GET("api/health/history")
    fun getAnalyzeDetail(@QueryMap para: Map<String,String>): Single<AnalyzeDetailRp>

    @GET
    @Streaming
    fun downloadFile(@Url fileUrl: String): Single<Response<ResponseBody>>

    @GET("api/app/ui/getapppromos")
    fun getapppromos(): Single<Map<String,Any>>

    @GET("api/datapoint/getcustompush")
    fun getcustompush(): Single<Map<String,List<NotifySettingRp>>>

    @FormUrlEncoded
    @POST("api/datapoint/customizepush")
    fun customizepush(@FieldMap para: Map<String,String>): Single<Map<String,Any>>

    /**
     * The reply is a top-level array wrapped in Response. The lookup by report id below returns
     * one report instead.
     */
    @GET("api/digimedhealth/getuserreport")
    fun digimedhealth(): Single<Response<List<DigimedReportRp>>>

    @GET("api/digimedhealth/getreport")
    fun digimedhealthByReportId(@QueryMap para: Map<String,String>): Single<Response<DigimedReportRp>>

    /**
     * Starting and closing are parameterless GETs, while each message in between is sent as a
     * caller-built body. All three replies are loose maps.
     */
    @GET("api/chatbot/start")
    fun chatbotStart(): Single<Map<String,Any>>

    @POST("api/chatbot/talk")
    fun chatbotTalk(@Body requestBody: RequestBody): Single<Map<String,Any>>

    @GET("api/chatbot/close")
    fun chatbotClose(): Single<Map<String,Any>>

    /**
     * The reply is a flat string map. Clearing the conversation is a separate GET below.
     */
    @FormUrlEncoded
    @POST("api/openai/chat")
    fun openAiChat(@FieldMap para: Map<String,String>): Single<Map<String,String>>

    @GET("api/openai/clearchat")
    fun openAiClear(): Single<Map<String,String>>

    /**
     * The three recognition calls send form fields and keep the Response, so a non-2xx status is
     * reported as a value. Their replies are loose maps that the caller reads by key.
     */
    @FormUrlEncoded
    @POST("api/openai/recognizeweight")
    fun recognizeweight(@FieldMap para: Map<String,String>): Single<Response<Map<String,Any>>>

    @FormUrlEncoded
    @POST("api/openai/recognizebloodpressure")
    fun recognizebloodpressure(@FieldMap para: Map<String,String>): Single<Response<Map<String,Any>>>

    @FormUrlEncoded
    @POST("api/openai/recognizebloodsugar")
    fun recognizebloodsugar(@FieldMap para: Map<String,String>): Single<Response<Map<String,Any>>>

    /**
     * Text search uses a plain Single, which fails on non-2xx. The photo search below is wrapped
     * in Response, so the two calls need different error handling where they are called.
     */
    @FormUrlEncoded
    @POST("api/datapoint/queryfood")
    fun queryfoodByText(@FieldMap para: Map<String,String>): Single<Map<String,List<Food>>>

    @FormUrlEncoded
    @POST("api/datapoint/queryfoodai")
    fun queryfoodByPhoto(@FieldMap para: Map<String,String>): Single<Response<Map<String,List<PhotoSearchRsp>>>>

    @POST("api/datapoint/addfood")
    fun addFoodItem(@Body requestBody: RequestBody): Single<Map<String,Any>>

    /**
     * Adding and deleting workouts both use form fields, unlike meals, which are added with a
     * built body.
     */
    @FormUrlEncoded
    @POST("api/datapoint/addworkout")
    fun addworkout(@FieldMap para: Map<String,String>): Single<Map<String,Any>>

    @FormUrlEncoded
    @POST("api/datapoint/deleteworkout")
    fun deleteworkout(@FieldMap para: Map<String,String>): Single<Map<String,Any>>

    @FormUrlEncoded
    @POST("api/util/addappusageflag")
    fun addappusageflag(@FieldMap para: Map<String,String>): Single<Map<String,Any>>

    /**
     * Values are typed Any and sent as their toString() text. Unlike the flag call above, this
     * accepts non-string values directly.
     */
    @FormUrlEncoded
    @POST("api/util/addusagestat")
    fun addusagestat(@FieldMap para: Map<String, @JvmSuppressWildcards Any>): Single<Map<String,Any>>

    /**
     * The record reads here send Any-typed query values, converted with toString(). Each returns
     * the nested response type of its own model class.
     */
    @GET("api/mhb/getMhbDetailData")
    fun seeDoctorDetail(@QueryMap para: Map<String,Any>):Single<SeeDoctorDetailModel.SeeDoctorDetailRp>

    @GET("api/mhb/getMhbDetailList")
    fun seeDoctorList(@QueryMap para: Map<String,Any>):Single<SeeDoctorListModel.SeeDoctorListRp>

    @GET("api/mhb/getMhbDetailDataMed")
    fun useMedDetail(@QueryMap para: Map<String,Any>):Single<UseMedDetailModel.UseMedDetailRp>

    @GET("api/mhb/getMhbDetailListMed")
    fun useMedList(@QueryMap para: Map<String,Any>):Single<UseMedListModel.UseMedListRp>

    @GET("api/mhb/getMhbDetailDataRpt")
    fun mhbReportDetail(@QueryMap para: Map<String,Any>):Single<ReportDetailModel.ReportDetailRp>

    /**
     * Unlike the neighbouring detail and list reads, this report list sends its parameters in a
     * form body. The same map passed to a GET neighbour would go into the URL instead.
     */
    @FormUrlEncoded
    @POST("api/mhb/getMhbDetailListRptR7")
    fun mhbReportList(@FieldMap para: Map<String,Any>):Single<ReportListModel.ReportListRp>

    @GET("api/mhb/getMhbDetailDataRptR10")
    fun adultPreventDetail(@QueryMap para: Map<String,Any>):Single<AdultPreventDetailModel.AdultPreventDetailRp>

    @GET("api/mhb/getMhbDetailListRptR10")
    fun adultPreventList(@QueryMap para: Map<String,Any>):Single<AdultPreventListModel.AdultPreventListRp>

    /**
     * All three mirror calls return a list wrapped in Response, including the single-report
     * lookup. A caller wanting one report takes it from that list.
     */
    @GET("api/digimedhealthmirror/getreport")
    fun digimedReportDetail(@QueryMap para: Map<String,String>):Single<Response<List<DigimedReportRp>>>

    @GET("api/digimedhealthmirror/getuserreport")
    fun digimedReportList(@QueryMap para: Map<String,String>):Single<Response<List<DigimedReportRp>>>

    @GET("api/digimedhealthmirror/GetReportWithPrevNext")
    fun digimedReportWithPrevNext(@QueryMap para: Map<String,String>):Single<Response<List<DigimedReportRp>>>

    /**
     * A caller-built body goes in and one typed model comes back. A non-2xx status fails the
     * Single.
     */
    @POST("api/chiefcloud/simpleview")
    fun simpleview(@Body requestBody: RequestBody):Single<EasyRp>

    /**
     * Both sync uploads take a caller-built body and return a loose map. Without a Response
     * wrapper, an HTTP failure arrives as HttpException.
     */
    @POST("api/datapoint/uploadusersleeps")
    fun uploadusersleeps(@Body requestBody: RequestBody): Single<Map<String, Any>>

    @POST("api/datapoint/uploadtotaldailysteps")
    fun uploadtotaldailysteps(@Body requestBody: RequestBody): Single<Map<String, Any>>
}
