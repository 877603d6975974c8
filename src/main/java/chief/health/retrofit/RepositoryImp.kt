/*
 * Gives the app's screens one place to reach its backend services, returning every call as an
 * RxJava Single. Typed service proxies are created from six Retrofit instances held by
 * RetrofitManager. Four of them share the ChiefApi interface and differ only in which Retrofit
 * instance, and so which base address and client settings, backs them; SourceinnApi and HamiApi
 * each get their own proxy. Each method forwards its arguments to a single service call and either
 * returns that Single untouched or chains a map step through a named mapper that turns the raw
 * reply into the type the caller wants. Nothing is sent until a caller subscribes, each
 * subscription sends a fresh request, and the class keeps no state between calls beyond the
 * proxies themselves.
 */
package chief.health.retrofit

import chief.health.manager.PreferManager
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
import chief.health.ui.analyze.ntu.data.NtuMediaRp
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
import chief.health.ui.dashboard.uidashboard.data.DashboardBgRp
import chief.health.ui.member.healthauthdata.data.PatientMappingRp
import chief.health.ui.member.healthauthdata.data.PatientRecRp
import chief.health.ui.member.healthauthdata.data.PatientRp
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

import com.example.musicplayer.repository.ChiefApi
import com.example.musicplayer.repository.HamiApi
import com.example.musicplayer.repository.SourceinnApi

import io.reactivex.rxjava3.core.Single

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Response

/**
 * All six proxies are created in property initializers, so every Retrofit instance in
 * retrofitManager must already be built when this constructor runs. retrofitManager is a plain
 * parameter and is not kept after construction, while preferManager stays reachable as a public
 * property.
 */
class RepositoryImp(val preferManager: PreferManager,retrofitManager: RetrofitManager) {
    /**
     * Only getToken goes through this proxy, so token requests use a different Retrofit instance
     * from the one behind almost every other method.
     */
    private val service_chief8110: ChiefApi =
        retrofitManager.retrofit_chief8110.create(ChiefApi::class.java)
    /**
     * Backs nearly every method in this class. Because the same ChiefApi interface is reused for
     * several proxies, any endpoint declared there could be reached through any of them; the
     * choice of field alone decides which Retrofit instance handles a call.
     */
    private val service_chief8111: ChiefApi =
        retrofitManager.retrofit_chief8111.create(ChiefApi::class.java)
    /**
     * Used by the AI, NTU media, dashboard background, family data, analyze and health passbook
     * calls, and by getToken3000.
     */
    private val service_chief3000: ChiefApi =
        retrofitManager.retrofit_chief3000.create(ChiefApi::class.java)
    /**
     * Used only by downloadFile.
     */
    private val service_firebase: ChiefApi =
        retrofitManager.retrofit_firebase.create(ChiefApi::class.java)

    /**
     * Used only by sourceinnTest.
     */
    private val service_sourceinn: SourceinnApi =
        retrofitManager.retrofit_sourceinn.create(SourceinnApi::class.java)
    /**
     * Used only by hamiAuth.
     */
    private val service_hami: HamiApi =
        retrofitManager.retrofit_hami.create(HamiApi::class.java)

    /**
     * Wrapped in Response, so Retrofit delivers non-2xx replies through onSuccess with their
     * status code and error body rather than failing the Single. Callers must check isSuccessful
     * before reading body(), which is null for an unsuccessful reply.
     */
    fun getToken(map: Map<String, Any?>): Single<Response<TokenRp>> {
       return service_chief8110.getToken(map)
    }
    /**
     * The nested map is returned without conversion, and callers look values up by outer key, then
     * inner key. Because this type is not wrapped in Response, a non-2xx reply fails the Single
     * with an HttpException; the same holds for every method here whose result is not a Response.
     */
    fun getServerAppVersion(map: HashMap<String, String>): Single<Map<String, Map<String, String>>> {
        return service_chief8111.getServerAppVersion(map)
    }

    /**
     * Calls getToken on SourceinnApi, not ChiefApi, and passes the reply through as a String with
     * no mapper.
     */
    fun sourceinnTest(map: HashMap<String, String>): Single<String> {
        return service_sourceinn.getToken(map)
    }

    /**
     * The reply is reduced to a Boolean by CheckMobileBoundMapper. If a mapper throws, subscribers
     * receive an error instead of false; this holds for every mapped call in this class.
     */
    fun checkmobilebound(map: HashMap<String, String>): Single<Boolean> {
        return service_chief8111.checkmobilebound(map).map(CheckMobileBoundMapper)
    }

    /**
     * The raw map is returned, so callers pick out the fields they need and check their types
     * themselves.
     */
    fun getotp(map: HashMap<String, String>): Single<Map<String, Any>> {
        return service_chief8111.getotp(map)
    }

    /**
     * VerifyOtpMapper turns the server reply into a Boolean, so any detail in the reply beyond
     * what the mapper reads is discarded.
     */
    fun verifyotp(para: Map<String, String>): Single<Boolean> {
        return service_chief8111.verifyotp(para).map(VerifyOtpMapper)
    }

    fun resetpwd(para: Map<String, String>): Single<Boolean> {
        return service_chief8111.resetpwd(para).map(ResetPwdMapper)
    }

    /**
     * Goes to HamiApi.AuthCS and keeps the full Response, so an HTTP failure arrives as a
     * successful emission whose status code the caller must inspect.
     */
    fun hamiAuth(para: Map<String, String>): Single<Response<String>> {
        return service_hami.AuthCS(para)
    }

    /**
     * The endpoint called is healthcare, although the method is named healthAuth; follow the
     * service call, not the method name, when tracing the request.
     */
    fun healthAuth(para: Map<String, String>): Single<Boolean> {
        return service_chief8111.healthcare(para).map(HealthAuthMapper)
    }

    /**
     * PatientListMapper unwraps the reply into PatientRp items.
     */
    fun getpatientList(para: Map<String, String>): Single<List<PatientRp>> {
        return service_chief8111.getpatientList(para).map(PatientListMapper)
    }

    fun getpatientrec(para: Map<String, String>): Single<List<PatientRecRp>> {
        return service_chief8111.getpatientrec(para).map(PatientRecMapper)
    }

    /**
     * Takes no parameters, so whatever identifies the user must come from the Retrofit instance's
     * own client setup rather than from this call.
     */
    fun getpatientMapping(): Single<List<PatientMappingRp>> {
        return service_chief8111.getpatientMapping().map(PatientMappingMapper)
    }

    fun changehamipassstatus(para: Map<String, String>): Single<Boolean> {
        return service_chief8111.changehamipassstatus(para).map(ChangeHamiPassStatusMapper)
    }

    fun cthamipass(para: Map<String, String>): Single<Boolean> {
        return service_chief8111.cthamipass(para).map(CtHamiPassMapper)
    }

    fun addappusageflag(map: HashMap<String, String>): Single<Boolean> {
        return service_chief8111.addappusageflag(map).map(AddAppUsageFlagMapper)
    }

    /**
     * Accepts HashMap<String, Any>, so numeric or nested values can be sent without first turning
     * them into strings, unlike addappusageflag.
     */
    fun addusagerecord(map: HashMap<String, Any>): Single<Boolean> {
        return service_chief8111.addusagerecord(map).map(AddUsageRecordMapper)
    }

    fun addusagestat(map: HashMap<String, Any>): Single<Boolean> {
        return service_chief8111.addusagestat(map).map(AddUsageStatMapper)
    }
    /**
     * The reply is returned as a raw map, and callers read the existence flag from it themselves.
     */
    fun userExists(para: Map<String, Any>): Single<Map<String, Any>>
    {
        return service_chief8111.userExists(para)
    }
    /**
     * The caller builds the whole RequestBody, including its content type; this method only
     * forwards it and maps the reply to a Boolean.
     */
    fun reg(body : RequestBody): Single<Boolean> {

      return   service_chief8111.reg(body).map(RegMapper)
    }

    /**
     * The request goes to the getinfo endpoint, and GetMemberInfoMapper turns the reply into a
     * MemberRp.
     */
    fun getMemberInfo(map: HashMap<String, String>): Single<MemberRp> {
        return service_chief8111.getinfo(map).map(GetMemberInfoMapper)
    }
    /**
     * Saving sends the body to the mod endpoint; the Boolean comes from SaveMemberInfoMapper.
     */
    fun saveMemberInfo(body : RequestBody): Single<Boolean> {

        return  service_chief8111.mod(body).map(SaveMemberInfoMapper)
    }

    fun addpoint(map: HashMap<String, String>): Single<Boolean> {
        return service_chief8111.addpoint(map).map(AddPointMapper)
    }

    /**
     * The point balance comes from getpointbalance and is reduced to an Int by
     * GetMemberCurrentPointMapper.
     */
    fun getMemberCurrentPoint(): Single<Int> {
        return service_chief8111.getpointbalance().map(GetMemberCurrentPointMapper)
    }

    /**
     * Calls the getpointbplog endpoint despite the method's name.
     */
    fun getpointReceivelog(map: HashMap<String, String>): Single<List<PointDataRp>> {
        return service_chief8111.getpointbplog(map).map(PointReceiveLogMapper)
    }

    /**
     * Calls the getpointredeemlog endpoint and maps the reply to RedeemRp items.
     */
    fun getpointUseHistory(map: HashMap<String, String>): Single<List<RedeemRp>> {
        return service_chief8111.getpointredeemlog(map).map(PointUseHistoryMapper)
    }

    fun getpointSetting(): Single<List<PointDataRp>> {
        return service_chief8111.getpointsetting().map(PointSettingMapper)
    }

    fun updatepreferences(body: RequestBody): Single<Boolean> {
        return service_chief8111.updatepreferences(body).map(UpdatePreferencesMapper)
    }

    /**
     * The connection state comes from the reply to getgarmintoken, reduced to a Boolean by
     * GarminConnectedMapper; no token is handed back to the caller.
     */
    fun isGarminCOnnected(): Single<Boolean> {
        return service_chief8111.getgarmintoken().map(GarminConnectedMapper)
    }

    /**
     * Connection status is derived from getOmronInfo through OmronConnectedMapper, so the device
     * info itself is not exposed to the caller.
     */
    fun isOmronConnected(): Single<Boolean> {
        return service_chief8111.getOmronInfo().map(OmronConnectedMapper)
    }

    fun unBindOmron(): Single<Boolean> {
        return service_chief8111.unbindOmron().map(UnBindOmronMapper)
    }

    fun getgoods(): Single<List<GoodData>> {
        return service_chief8111.getgoods().map(GoodsMapper)
    }

    /**
     * The neworder endpoint's reply is reduced to the order id string by GetNewOrderIdMapper.
     */
    fun getNewOrderId(para: Map<String, String>): Single<String> {
        return service_chief8111.neworder(para).map(GetNewOrderIdMapper)
    }

    fun updateorderstatus(para: Map<String, String>): Single<Boolean> {
        return service_chief8111.updateorderstatus(para).map(UpdateOrderStatusMapper)
    }

    /**
     * Both question calls return raw maps, and the caller parses the question structure.
     */
    fun getNormalQuestion(para: HashMap<String, String>): Single<Map<String, Any>> {
        return service_chief8111.getNormalQuestion(para)
    }
    fun getNormalQuestionTitle(para: HashMap<String, String>): Single<Map<String, Any>> {
        return service_chief8111.getNormalQuestionTitle(para)
    }
    /**
     * The filled answers travel in the caller-built RequestBody; the Boolean comes from
     * FillNormalQuestionMapper.
     */
    fun fillNormalQuestion(requestBody: RequestBody): Single<Boolean>
    {
      return  service_chief8111.fillNormalQuestion(requestBody).map (FillNormalQuestionMapper)
    }
    fun fillHealthQuestion(requestBody: RequestBody):Single<Boolean>
    {
        return service_chief8111.fillHealthQuestion(requestBody).map (FillHealthQuestionMapper)
    }
    /**
     * Takes no parameters, unlike getNormalQuestion, and returns a raw map.
     */
    fun getHealthQuestion():Single<Map<String, Any>>
    {
       return service_chief8111.getHealthQuestion()
    }
    fun getHealthQTitle(para: HashMap<String, String>):Single<Map<String, Any>>
    {
        return service_chief8111.getHealthQTitle(para)
    }
    fun getrapidtestmissioninfo():Single<RapidMissionInfoRp>
    {
        return service_chief8111.getrapidtestmissioninfo().map(RapidTestMissionInfoMapper)
    }

    /**
     * Forwards to the dataareport endpoint; the reply stays an untyped map.
     */
    fun getHealthInspectReport(requestBody: RequestBody):Single<Map<String,Any>>
    {
        return service_chief8111.dataareport(requestBody)
    }
    /**
     * Forwards to the dataamarker endpoint.
     */
    fun getHealthInspectItemList(para: Map<String, String>):Single<Map<String,Any>>
    {
        return service_chief8111.dataamarker(para)
    }

    /**
     * Always sends a fixed JSON body of an empty object, so this call takes no input. The reply is
     * parsed straight into DataaAnaResultRp by Retrofit's converter, with no mapper.
     */
    fun dataaresult():Single<DataaAnaResultRp>
    {
        return service_chief8111.dataaresult(chief.health.extension.createJsonBody("{}"))
    }


    /**
     * GetHistoryMapper turns the gethistory reply into a single HistoryRp.
     */
    fun getHistory(para: HashMap<String, String>):Single<HistoryRp>
    {
        return service_chief8111.gethistory(para).map(GetHistoryMapper)
    }
    fun getpushhistory(para: Map<String, String>):Single<List<PushData_S>>
    {
        return service_chief8111.getpushhistory(para).map(PushHistoryMapper)
    }
    /**
     * The reply is returned as an untyped map, and callers extract the key fields themselves.
     */
    fun getencodingkey():Single<Map<String, Any>>
    {
        return service_chief8111.getencodingkey()

    }
    /**
     * Calls getresult and yields the same DataaAnaResultRp type as dataaresult, parsed directly
     * with no mapper.
     */
    fun getRapidReportItemDetail(map: HashMap<String, String>):Single<DataaAnaResultRp>
    {
        return service_chief8111.getresult(map)
    }

    /**
     * The parameter map carries Int values rather than strings.
     */
    fun getRapidReportList(map: HashMap<String, Int>):Single<List<RapidReportRp>>
    {
        return service_chief8111.resultlist(map)
    }
    /**
     * Overloaded with the HashMap version further down. Both hit the same endpoint but run
     * different mappers. Kotlin picks the overload from the argument's declared type: a variable
     * typed HashMap selects the other overload and runs BodyMassRtSecondMapper, while one
     * typed Map selects this overload and runs BodyMassRtMapper.
     */
    fun getbodymassrt(para: Map<String, String>):Single<List<BodyMassDataRp>>
    {
        return service_chief8111.getbodymassrt(para).map (BodyMassRtMapper)
    }

    /**
     * The data to analyse goes in the caller's RequestBody, and DataAanalysisMapper yields the
     * Boolean.
     */
    fun dataaanalysis(requestBody: RequestBody):Single<Boolean>
    {
        return service_chief8111.dataaanalysis(requestBody).map(DataAanalysisMapper)
    }

    fun getgreeting(para: Map<String, String>): Single<String> {
        return service_chief8111.getgreeting(para).map(GreetingMapper)
    }
    /**
     * DailyTargetStatusMapper unwraps the reply into a TargetStatusDataRp.
     */
    fun getdailytargetstatus(map: Map<String, String>):Single<TargetStatusDataRp>
    {
        return service_chief8111.getdailytargetstatus(map).map(DailyTargetStatusMapper)
    }
    /**
     * This method and getSocialInviteText hit the same getsocialinvitecode endpoint and differ
     * only in the mapper. Calling both sends two requests; one does not reuse the other's reply.
     */
    fun getSocialQrBase64(para: Map<String, String>):Single<String>
    {
        return service_chief8111.getsocialinvitecode(para).map(GetSocialQrBase64Mapper)
    }
    /**
     * Takes the invite text from the same reply that getSocialQrBase64 uses for the QR image.
     */
    fun getSocialInviteText(para: Map<String, String>):Single<String>
    {
        return service_chief8111.getsocialinvitecode(para).map(GetSocialInviteTextMapper)
    }
    /**
     * Kept as a Response, so a refusal from the server arrives as a normal emission whose status
     * code the caller must check.
     */
    fun requestSocialFriend(para: Map<String, String>):Single<Response<Map<String, Any>>>
    {
        return service_chief8111.requestsocialfriend(para)
    }
    /**
     * The reply is parsed directly into EasyRp with no mapper.
     */
    fun simpleview(requestBody: RequestBody):Single<EasyRp>
    {
        return service_chief8111.simpleview(requestBody)
    }
    fun getfamilylist():Single<List<FamilyRp>>
    {
        return service_chief8111.getfamilylist().map(FamilyListMapper)
    }
    fun getfamilyqrcodeBase64(map: Map<String, String>):Single<String>
    {
        // Calls GetFamilyMemberQRCode, and FamilyQrCodeBase64Mapper extracts the image as a
        // Base64 string.
        return service_chief8111.GetFamilyMemberQRCode(map).map(FamilyQrCodeBase64Mapper)
    }
    /**
     * Like joinFamily, participatechallenge and joinChalTeam, this returns the full Response, so
     * callers handle error codes from the status rather than from onError.
     */
    fun NewFamilyMember(map: Map<String, String>):Single<Response<Map<String, Any>> >
    {
        return service_chief8111.NewFamilyMember(map)
    }
    /**
     * LeaveFamilyMapper reduces the reply to a Boolean.
     */
    fun leavefamily(map: Map<String, String>):Single<Boolean>
    {
        return service_chief8111.leavefamily(map).map(LeaveFamilyMapper)
    }
    fun joinFamily(map: Map<String, String>):Single<Response<Map<String, Any>> >
    {
        return service_chief8111.JoinFamily(map)
    }
    fun removefamilymember(map: Map<String, String>):Single<Boolean>
    {
        return service_chief8111.removefamilymember(map).map(RemoveFamilyMemberMapper)
    }
    /**
     * The reply is parsed directly into FamilyMemberDataRp items with no mapper.
     */
    fun getfamilyview(map: Map<String, String>):Single<List<FamilyMemberDataRp>>
    {
        return service_chief8111.getfamilyview(map)
    }
    fun getjoinedfamilylist():Single<List<FamilyRp>>
    {
        return service_chief8111.getjoinedfamilylist().map(JoinedFamilyListMapper)
    }
    fun getfamilymemberlist(map: Map<String, String>):Single<List<FamilyMemberRp>>
    {
        return service_chief8111.getfamilymemberlist(map).map(FamilyMemberListMapper)
    }
    /**
     * The new order is sent as string values in the map, and UpdateFamilyDataOrderMapper yields
     * the Boolean.
     */
    fun updatefamilydataorder(map: Map<String, String>):Single<Boolean>
    {
        return service_chief8111.updatefamilydataorder(map).map(UpdateFamilyDataOrderMapper)
    }
    fun participatechallenge(map: Map<String, String>):Single<Response<Map<String, Any>> >
    {
        return service_chief8111.participatechallenge(map)
    }
    fun joinChalTeam(map: Map<String, String>):Single<Response<Map<String, Any>> >
    {
        return service_chief8111.joinChalTeam(map)
    }
    /**
     * GetSocialIndexMapper unwraps the reply into a SocialIndexRp.
     */
    fun getSocialIndex():Single<SocialIndexRp>
    {
        return service_chief8111.getSocialIndex().map(GetSocialIndexMapper)
    }
    /**
     * The first mapper extracts the summary response and the second takes its data part. RxJava
     * Singles cannot emit null, so if the second mapper returns null, subscribers get a
     * NullPointerException as an error.
     */
    fun getChtChallengeSummaryList():Single<ChtChallengeSummaryListRp.ChtChallengeSummaryListData>
    {
        return service_chief8111.GetChtChallengeSummaryList().map(GetChtChallengeSummaryListMapper).map(GetChtChallengeSummaryListDataMapper)
    }

    /**
     * Each measurement type below follows the same set of calls: an add call mapped to Boolean, an
     * "em" call mapped to ChartItem_S items, an "rt" call mapped to typed records, and an "xm"
     * call mapped to a list of ChartData series.
     */
    fun addworkout(map: Map<String, String>): Single<Boolean> {
        return service_chief8111.addworkout(map).map(AddWorkoutMapper)
    }
    /**
     * WorkoutRtMapper converts the reply into WorkoutDataRp records.
     */
    fun getworkoutrt(map: Map<String, String>): Single<List<WorkoutDataRp>>{
        return service_chief8111.getworkoutrt(map).map(WorkoutRtMapper)
    }
    /**
     * Yields the same WorkoutDataRp type as getworkoutrt, through a different endpoint and mapper.
     */
    fun getworkoutdailysummary(map: Map<String, String>): Single<List<WorkoutDataRp>>{
        return service_chief8111.getworkoutdailysummary(map).map(WorkoutDailySummaryMapper)
    }

    fun addbloodpressure(map: Map<String, String>): Single<Boolean>{
        return service_chief8111.addbloodpressure(map).map(AddBloodPressureMapper)
    }
    fun getbloodpressureem(map: Map<String, String>): Single<List<ChartItem_S>>{
        return service_chief8111.getbloodpressureem(map).map(BloodPressureEmMapper)
    }
    fun getbloodpressurert(map: Map<String, String>): Single<List<BloodPressureDataRp>>{
        return service_chief8111.getbloodpressurert(map).map(BloodPressureRtMapper)
    }
    /**
     * Each inner list is one series of ChartData, so the caller receives several series from a
     * single request.
     */
    fun getbloodpressurexm(map: Map<String, String>): Single<List<List<ChartData>>>{
        return service_chief8111.getbloodpressurexm(map).map(BloodPressureXmMapper)
    }

    /**
     * Heart rate uses the same add, em, rt and xm calls as blood pressure, each with its own
     * mapper.
     */
    fun addheartrate(map: Map<String, String>): Single<Boolean>{
        return service_chief8111.addheartrate(map).map(AddHeartRateMapper)
    }
    fun getheartrateem(map: Map<String, String>): Single<List<ChartItem_S>>{
        return service_chief8111.getheartrateem(map).map(HeartRateEmMapper)
    }
    fun getheartratert(map: Map<String, String>): Single<List<HeartRateDataRp>>{
        return service_chief8111.getheartratert(map).map(HeartRateRtMapper)
    }
    fun getheartratexm(map: Map<String, String>): Single<List<List<ChartData>>>{
        return service_chief8111.getheartratexm(map).map(HeartRateXmMapper)
    }

    /**
     * DietMapper converts the reply into DietDataRp records.
     */
    fun getdiet(map: Map<String, String>): Single<List<DietDataRp>>{
        return service_chief8111.getdiet(map).map(DietMapper)
    }
    /**
     * The summary arrives as a single DietSummaryRp, not a list.
     */
    fun getdietsummary(map: Map<String, String>): Single<DietSummaryRp>{
        return service_chief8111.getdietsummary(map).map(DietSummaryMapper)
    }

    /**
     * Blood glucose follows the same add, em and rt calls, but its chart series come from the
     * getbloodglucosemealtimexm endpoint.
     */
    fun addbloodglucose(map: Map<String, String>): Single<Boolean>{
        return service_chief8111.addbloodglucose(map).map(AddBloodGlucoseMapper)
    }
    fun getbloodglucoseem(map: Map<String, String>): Single<List<ChartItem_S>>{
        return service_chief8111.getbloodglucoseem(map).map(BloodGlucoseEmMapper)
    }
    fun getbloodglucosert(map: Map<String, String>): Single<List<BloodSugarDataRp>>{
        return service_chief8111.getbloodglucosert(map).map(BloodGlucoseRtMapper)
    }
    fun getbloodglucosemealtimexm(map: Map<String, String>): Single<List<List<ChartData>>>{
        return service_chief8111.getbloodglucosemealtimexm(map).map(BloodGlucoseMealTimeXmMapper)
    }
    /**
     * getsleep, getsleepsummary and getsleeplist all yield SleepRp lists through separate
     * endpoints and mappers, so their meaning depends on the endpoint, not the type.
     */
    fun getsleep(map: Map<String, String>): Single<List<SleepRp>>{
        return service_chief8111.getsleep(map).map(SleepMapper)
    }
    fun getsleepsummary(map: HashMap<String, String>): Single<List<SleepRp>>{
        return service_chief8111.getsleepsummary(map).map(SleepSummaryMapper)
    }
    fun getsleeplist(map: HashMap<String, String>): Single<List<SleepRp>>{
        return service_chief8111.getsleeplist(map).map(SleepListMapper)
    }

    /**
     * The sleep data to upload is in the caller's RequestBody.
     */
    fun uploadusersleeps(requestBody: RequestBody):Single<Boolean>
    {
        return service_chief8111.uploadusersleeps(requestBody).map(UploadUserSleepsMapper)
    }

    /**
     * Body temperature and body mass use HashMap parameters here, unlike the Map parameters of the
     * blood pressure group.
     */
    fun addbodytemperature(map: HashMap<String, String>): Single<Boolean>{
        return service_chief8111.addbodytemperature(map).map(AddBodyTemperatureMapper)
    }
    fun addbodymass(map: HashMap<String, String>): Single<Boolean>{
        return service_chief8111.addbodymass(map).map(AddBodyMassMapper)
    }
    fun getbodymassem(map: HashMap<String, String>): Single<List<ChartItem_S>>{
        return service_chief8111.getbodymassem(map).map(BodyMassEmMapper)
    }
    /**
     * This overload is chosen when the argument's static type is HashMap; see the Map overload
     * above.
     */
    fun getbodymassrt(map: HashMap<String, String>): Single<List<BodyMassDataRp>>{
        return service_chief8111.getbodymassrt(map).map(BodyMassRtSecondMapper)
    }
    fun getbodymassxm(map: HashMap<String, String>): Single<List<List<ChartData>>>{
        return service_chief8111.getbodymassxm(map).map(BodyMassXmMapper)
    }
    fun getbodytemperatureem(map: HashMap<String, String>): Single<List<ChartItem_S>>{
        return service_chief8111.getbodytemperatureem(map).map(BodyTemperatureEmMapper)
    }
    fun getbodytemperaturert(map: HashMap<String, String>): Single<List<TempuratureDataRp>>{
        return service_chief8111.getbodytemperaturert(map).map(BodyTemperatureRtMapper)
    }
    fun getbodytemperaturexm(map: HashMap<String, String>): Single<List<List<ChartData>>>{
        return service_chief8111.getbodytemperaturexm(map).map(BodyTemperatureXmMapper)
    }

    /**
     * The full Response is kept, and its body maps string keys to DailyStepRp values; body() is
     * null when the reply is not successful.
     */
    fun gettotaldailysteps(map: HashMap<String, String>):Single<Response<Map<String,DailyStepRp>>>
    {
        return service_chief8111.gettotaldailysteps(map)
    }

    /**
     * CheckRegCodeMapper reduces the code check to a Boolean.
     */
    fun checkregcode(map: HashMap<String, String>): Single<Boolean> {
        return service_chief8111.checkregcode(map).map(CheckRegCodeMapper)
    }

    /**
     * Parsed directly into MgmCodeDataRp items with no mapper.
     */
    fun getreginvitecodelist(): Single<List<MgmCodeDataRp>> {
        return service_chief8111.getreginvitecodelist()
    }

    /**
     * UploadMhbMapper turns the upload reply into a Boolean.
     */
    fun uploadmhb(requestBody: RequestBody): Single<Boolean> {
        return service_chief8111.uploadmhb(requestBody).map(UploadMhbMapper)
    }

    /**
     * The request goes to gettranshistory, and GetTransHistoryMapper yields TradeRp records.
     */
    fun getTransHistory(map: HashMap<String, String>): Single<List<TradeRp>> {
        return service_chief8111.gettranshistory(map).map(GetTransHistoryMapper)
    }

    fun sendmail(map: HashMap<String, String>): Single<Boolean> {
        return service_chief8111.sendmail(map).map(SendMailMapper)
    }

    /**
     * Both this call and unreg keep the full Response, so the caller decides from the status code
     * whether the action took effect.
     */
    fun LaunchRegCodes(requestBody: RequestBody): Single<Response<Map<String, Any>> >{
        return service_chief8111.LaunchRegCodes(requestBody)
    }

    fun unreg(map: HashMap<String, String>): Single<Response<Map<String, Any>> >{
        return service_chief8111.unreg(map)
    }

    /**
     * GetEmomeParamsMapper unwraps the reply into an EmomiParamsRp.
     */
    fun getEmomeParams(): Single<EmomiParamsRp>{
        return service_chief8111.getEmomeParams().map(GetEmomeParamsMapper)
    }
    /**
     * The password fields travel in the string map, and ChgPwdMapper yields the Boolean.
     */
    fun chgpwd(map: HashMap<String, String>): Single<Boolean>{
        return service_chief8111.chgpwd(map).map(ChgPwdMapper)
    }
    /**
     * MdsMapper converts the reply into MdsDataRp items.
     */
    fun getmds(): Single<List<MdsDataRp>>{
        return service_chief8111.getmds().map(MdsMapper)
    }

    /**
     * Each delete call below takes a map naming the record and reduces the reply to a Boolean
     * through its own mapper.
     */
    fun deleteweight(map: HashMap<String, String>): Single<Boolean>{
        return service_chief8111.deleteweight(map).map(DeleteWeightMapper)
    }
    fun deletebloodpressure(map: Map<String, String>): Single<Boolean>{
        return service_chief8111.deletebloodpressure(map).map(DeleteBloodPressureMapper)
    }
    fun deletebloodglucose(map: HashMap<String, String>): Single<Boolean>{
        return service_chief8111.deletebloodglucose(map).map(DeleteBloodGlucoseMapper)
    }
    fun deleteworkout(map: HashMap<String, String>): Single<Boolean>{
        return service_chief8111.deleteworkout(map).map(DeleteWorkoutMapper)
    }
    fun deletebodytemperature(map: HashMap<String, String>): Single<Boolean>{
        return service_chief8111.deletebodytemperature(map).map(DeleteBodyTemperatureMapper)
    }
    fun deletediet(map: Map<String, String>): Single<Boolean>{
        return service_chief8111.deletediet(map).map(DeleteDietMapper)
    }

    /**
     * Connection status is derived from the getguideraccountid reply; the account id itself is not
     * returned to the caller.
     */
    fun isGuiderConnected(): Single<Boolean> {
        return service_chief8111.getguideraccountid().map(GuiderConnectedMapper)
    }
    fun unbindgarmin():Single<Boolean>{
        return service_chief8111.unbindgarmin().map(UnbindGarminMapper)
    }
    fun unbindguider():Single<Boolean>
    {
        return service_chief8111.unbindguider().map(UnbindGuiderMapper)
    }
    /**
     * BodyIndexMapper turns the reply into a single BodyIndexDataRp.
     */
    fun getbodyindex():Single<BodyIndexDataRp>
    {
        return service_chief8111.getbodyindex().map(BodyIndexMapper)
    }
    fun addinspectionreportdata(requestBody: RequestBody):Single<Boolean>
    {
        return service_chief8111.addinspectionreportdata(requestBody).map(AddInspectionReportDataMapper)
    }
    /**
     * InspectionReportSubHxMapper converts the reply into A1cTcTgReportDataRp records.
     */
    fun getinspectionreportsubhx(para: Map<String, String>):Single<List<A1cTcTgReportDataRp>>
    {
        return  service_chief8111.getinspectionreportsubhx(para).map(InspectionReportSubHxMapper)

    }
    /**
     * The diet entry is serialised by the caller into the RequestBody.
     */
    fun adddiet(requestBody: RequestBody):Single<Boolean>
    {
        return  service_chief8111.adddiet(requestBody).map(AddDietMapper)
    }

    /**
     * QueryFoodByTextMapper turns the search reply into Food items.
     */
    fun queryfoodByText(para: Map<String, String>):Single<List<Food>>
    {
        return service_chief8111.queryfoodByText(para).map(QueryFoodByTextMapper)
    }
    fun addFoodItem(requestBody: RequestBody):Single<Boolean>
    {
        return service_chief8111.addFoodItem(requestBody).map(AddFoodItemMapper)
    }

    /**
     * Kept as a Response whose body maps string keys to PhotoSearchRsp lists, so the caller
     * handles HTTP failures itself.
     */
    fun queryfoodByPhoto(para: Map<String, String>):Single<Response<Map<String,List<PhotoSearchRsp>>>>
    {
        return service_chief8111.queryfoodByPhoto(para)
    }
    /**
     * chatbotStart, chatbotTalk and chatbotClose are separate requests. This class keeps no
     * conversation state between them, so anything linking the turns must travel in the requests
     * or live on the server.
     */
    fun chatbotStart():Single<Map<String, Any>>
    {
        return service_chief8111.chatbotStart()
    }
    fun chatbotTalk(requestBody: RequestBody):Single<Map<String, Any>>
    {
        return service_chief8111.chatbotTalk(requestBody)
    }
    /**
     * ChatbotCloseMapper reduces the close reply to a Boolean.
     */
    fun chatbotClose():Single<Boolean>
    {
        return service_chief8111.chatbotClose().map(ChatbotCloseMapper)
    }

    /**
     * The step totals are serialised by the caller into the RequestBody.
     */
    fun uploadtotaldailysteps(requestBody: RequestBody):Single<Boolean>
    {
       return service_chief8111.uploadtotaldailysteps(requestBody).map(UploadTotalDailyStepsMapper)
    }
    /**
     * StepCountXmMapper yields one or more ChartData series.
     */
    fun getstepcountxm(para: Map<String, String>):Single<List<List<ChartData>>>{
        return service_chief8111.getstepcountxm(para).map(StepCountXmMapper)
    }
    fun customizepush(para: Map<String, String>):Single<Boolean>{
        return service_chief8111.customizepush(para).map(CustomizePushMapper)
    }
    /**
     * CustomPushMapper converts the reply into NotifySettingRp items.
     */
    fun getcustompush():Single<List<NotifySettingRp>>{
        return service_chief8111.getcustompush().map(CustomPushMapper)
    }
    fun getdietmenu():Single<DietMenuRp>{
        return service_chief8111.getdietmenu().map(DietMenuMapper)
    }
    /**
     * OpenAiChatMapper reduces the reply to a single String.
     */
    fun openAiChat(para: Map<String, String>):Single<String>{
        return service_chief8111.openAiChat(para).map(OpenAiChatMapper)
    }
    /**
     * No parameters are sent, and the Boolean comes from OpenAiClearMapper.
     */
    fun openAiClear():Single<Boolean>{
        return service_chief8111.openAiClear().map(OpenAiClearMapper)
    }

    /**
     * Goes through service_chief3000 but yields the same DietMenuRp type as getdietmenu, using its
     * own mapper.
     */
    fun getSportAdvise(para: Map<String, String>):Single<DietMenuRp>{
        return service_chief3000.getSportAdvise(para).map(GetSportAdviseMapper)
    }
    /**
     * Same Response wrapping as getToken, but through the service_chief3000 proxy.
     */
    fun getToken3000(map: Map<String, Any?>): Single<Response<TokenRp>>  {
        return service_chief3000.getToken3000(map)
    }
    /**
     * The url string is handed to downloadFile on the service_firebase proxy. The resulting
     * ResponseBody streams its content and, under OkHttp's rules, must be closed by the consumer
     * after reading.
     */
    fun downloadFile(url:String):Single<ResponseBody>
    {
        return service_firebase.downloadFile(url).map(DownloadFileMapper)
    }
    /**
     * The bind, unbind and info calls for this device all go through service_chief3000 and reduce
     * their replies to a Boolean.
     */
    fun bindAsus3000(requestBody: RequestBody):Single<Boolean>{
        return service_chief3000.bindAsus3000(requestBody).map(BindAsus3000Mapper)
    }
    fun unbindAsus3000(requestBody: RequestBody):Single<Boolean>{
        return service_chief3000.unbindAsus3000(requestBody).map(UnbindAsus3000Mapper)
    }
    /**
     * Although named as an info query, it yields only a Boolean from GetAsusInfo3000Mapper.
     */
    fun getAsusInfo3000(requestBody: RequestBody):Single<Boolean>{
        return service_chief3000.getAsusInfo3000(requestBody).map(GetAsusInfo3000Mapper)
    }
    /**
     * Calls the bindmobile endpoint, and BindPhoneMapper yields the Boolean.
     */
    fun bindPhone(para: HashMap<String, String>):Single<Boolean>{
        return service_chief8111.bindmobile(para).map(BindPhoneMapper)
    }
    /**
     * A new empty HashMap is sent on each call, so the request carries no parameters.
     */
    fun unbindmobile():Single<Boolean>{
        return service_chief8111.unbindmobile(HashMap()).map(UnbindPhoneMapper)
    }
    /**
     * Kept as a Response list, so the caller checks the status before reading the reports.
     */
    fun digimedhealth():Single<Response<List<DigimedReportRp>>>{
        return service_chief8111.digimedhealth()
    }
    /**
     * DigimedHealthByReportIdMapper turns the reply into a single DigimedReportRp.
     */
    fun digimedhealthByReportId(para: HashMap<String, String>):Single<DigimedReportRp>{
        return service_chief8111.digimedhealthByReportId(para).map(DigimedHealthByReportIdMapper)
    }
    fun digimedReportList(para: Map<String, String>):Single<Response<List<DigimedReportRp>>>{
        return service_chief8111.digimedReportList(para)
    }
    /**
     * Although named as a detail call, it yields a list of DigimedReportRp.
     */
    fun digimedReportDetail(para: HashMap<String, String>):Single<List<DigimedReportRp>>{
        return service_chief8111.digimedReportDetail(para).map(DigimedReportDetailMapper)
    }
    /**
     * DigimedReportWithPrevNextMapper reduces the reply to a single DigimedReportRp.
     */
    fun digimedReportWithPrevNext(para: HashMap<String, String>):Single<DigimedReportRp>
    {
        return service_chief8111.digimedReportWithPrevNext(para).map(DigimedReportWithPrevNextMapper)
    }
    /**
     * The images go as multipart parts and the other fields as named RequestBody values. The raw
     * Response<ResponseBody> is returned, so the caller checks the status and closes the body.
     */
    fun uploadNTUMedia(images:List<MultipartBody.Part>,fields:Map<String,RequestBody>):Single<Response<ResponseBody>>{
        return service_chief3000.uploadNTUMedia(images.toMutableList(),fields)
    }
    /**
     * The parameter map takes Any values, and GetNTUImageMapper converts the reply into NtuMediaRp
     * items.
     */
    fun getNTUImage(para: Map<String, Any>):Single<List<NtuMediaRp>>{
        return service_chief3000.getNTUImage(para).map(GetNTUImageMapper)
    }

    /**
     * GetDashboardOptionsMapper unwraps the reply into a DashboardBgRp.
     */
    fun getDashboardOptions(para: HashMap<String, String>):Single<DashboardBgRp>{
        return service_chief3000.getDashboardOptions(para).map(GetDashboardOptionsMapper)
    }
    /**
     * GetSelectedDashboardBgMapper reduces the reply to a single String.
     */
    fun getSelectedDashboardBg(para: HashMap<String, String>):Single<String>{
        return service_chief3000.getSelectedDashboardBg(para).map(GetSelectedDashboardBgMapper)
    }
    fun uploadDashboardUserBg(requestBody: RequestBody):Single<Boolean>{
        return service_chief3000.uploadDashboardUserBg(requestBody).map(UploadDashboardUserBgMapper)
    }
    /**
     * GetapppromosMapper reduces the reply to a single String.
     */
    fun getapppromos():Single<String>{
        return service_chief8111.getapppromos().map(GetapppromosMapper)
    }
    /**
     * The reply is reduced to one String by GenerateAiHeadMapper; the separate getAiHeadStatus
     * call returns a raw map.
     */
    fun generateAiHead(requestBody: RequestBody):Single<String>{
        return service_chief3000.generateAiHead(requestBody).map(GenerateAiHeadMapper)
    }
    fun getAiHeadStatus(para: HashMap<String,String>):Single<Map<String,Any>>{
        return service_chief3000.getAiHeadStatus(para)
    }
    fun getCoachVideo(para: HashMap<String,String>):Single<Map<String,Any>>{
        return service_chief3000.getCoachVideo(para)
    }
    /**
     * Calls getFamilyData on service_chief3000 and returns the map of string keys to
     * FamilyData3000Rp unconverted.
     */
    fun getFamilyData3000(requestBody: RequestBody):Single<Map<String,FamilyData3000Rp>>{
        return service_chief3000.getFamilyData(requestBody)
    }
    /**
     * LogoutTokenMapper reduces the reply to a Boolean.
     */
    fun logoutToken(requestBody: RequestBody):Single<Boolean>{
        return service_chief3000.logoutToken(requestBody).map(LogoutTokenMapper)
    }
    /**
     * Unlike the other calls named for this service, this one goes through service_chief8111.
     */
    fun unbindHamiAccount():Single<Boolean>{
        return  service_chief8111.unbindHamiAccount().map(UnbindHamiAccountMapper)
    }
    /**
     * Returns the raw ResponseBody, so the caller parses and closes it; aiAdvise behaves the same
     * way.
     */
    fun aiChat(requestBody: RequestBody):Single<ResponseBody>{
        return service_chief3000.aiChat(requestBody)
    }
    fun aiAdvise(requestBody: RequestBody):Single<ResponseBody>{
        return service_chief3000.aiAdvise(requestBody)
    }
    /**
     * The recognised weight comes back as a string-to-string map, while the blood sugar and blood
     * pressure calls below yield string-to-Int maps.
     */
    fun recognizeweight(para: Map<String, String>):Single<Map<String,String>>{
        return service_chief8111.recognizeweight(para).map(RecognizeWeightMapper)
    }
    fun recognizebloodsugar(para: Map<String, String>):Single<Map<String,Int>>{
        return service_chief8111.recognizebloodsugar(para).map(RecognizeBloodSugarMapper)
    }
    fun recognizebloodpressure(para: Map<String, String>):Single<Map<String,Int>>{
        return service_chief8111.recognizebloodpressure(para).map(RecognizeBloodPressureMapper)
    }
    /**
     * Parsed directly into AnalyzeRoughRp with no mapper; getAnalyzeDetail does the same for
     * AnalyzeDetailRp.
     */
    fun getAnalyzeRough(map: Map<String, String>):Single<AnalyzeRoughRp>{
        return service_chief3000.getAnalyzeRough(map)
    }
    fun getAnalyzeDetail(map: Map<String, String>):Single<AnalyzeDetailRp>{
        return service_chief3000.getAnalyzeDetail(map)
    }
//healthpassbook start
    fun mhbReportList(map: Map<String, Any>): Single<List<ReportListModel.ReportListRp.Data>> {
        // The health passbook calls take maps with Any values and go through service_chief3000.
        // Most of them use a mapper to pull out the nested Data part of the reply.
        return service_chief3000.mhbReportList(map).map(MhbReportListMapper)
    }

    fun mhbReportDetail(map: Map<String, Any>): Single<ReportDetailModel.ReportDetailRp.Data> {
        return service_chief3000.mhbReportDetail(map).map(MhbReportDetailMapper)
    }

    fun adultPreventList(map: Map<String, Any>): Single<List<AdultPreventListModel.AdultPreventListRp.Data>> {
        return service_chief3000.adultPreventList(map).map(AdultPreventListMapper)
    }

    /**
     * Unlike the other passbook calls, this one returns the whole AdultPreventDetailRp rather than
     * its nested Data.
     */
    fun adultPreventDetail(map: Map<String, Any>):Single<AdultPreventDetailModel.AdultPreventDetailRp>{
        return service_chief3000.adultPreventDetail(map)
    }

    fun seeDoctorList(map: Map<String, Any>):Single<List<SeeDoctorListModel.SeeDoctorListRp.Data>>{
        return service_chief3000.seeDoctorList(map).map(SeeDoctorListMapper)
    }

    fun seeDoctorDetail(map: Map<String, Any>):Single<SeeDoctorDetailModel.SeeDoctorDetailRp.Data>{
        return service_chief3000.seeDoctorDetail(map).map(SeeDoctorDetailMapper)
    }

    /**
     * UseMedListMapper extracts the list of nested Data items.
     */
    fun useMedList(map: Map<String, Any>):Single<List<UseMedListModel.UseMedListRp.Data>>{
        return service_chief3000.useMedList(map).map(UseMedListMapper)
    }

    fun useMedDetail(map: Map<String, Any>):Single<UseMedDetailModel.UseMedDetailRp.Data>{
        return service_chief3000.useMedDetail(map).map(UseMedDetailMapper)
    }
    /**
     * ChtEmailSignMapper reduces the reply to a single String.
     */
    fun chtEmailSign(requestBody: RequestBody):Single<String>{
        return service_chief3000.chtEmailSign(requestBody).map(ChtEmailSignMapper)
    }
}
