/*
 * Boots the app process: when Android creates the Application, onCreate starts Koin with one
 * module, then initialises the VUBleManager BLE SDK unless isNeedHide is set. The module registers
 * every screen's ViewModel as a factory. It registers the networking, storage, notification,
 * location, billing, device and keystore helpers as process-wide singletons. ViewModels get their
 * collaborators through get(), which Koin resolves by parameter type from the singles declared in
 * the same module, so the module must be loaded before any screen asks for a ViewModel. The
 * companion object holds fixed switches, including which server environment getChiefHostname
 * returns.
 */
package chief.health

import android.app.Application
import chief.health.manager.FbManager
import chief.health.manager.FirebaseManager
import chief.health.manager.FirestoreManager
import chief.health.manager.ForaManager
import chief.health.manager.GpsManager
import chief.health.manager.KeystoreUtil
import chief.health.manager.MyHealthConnectManager
import chief.health.manager.NotificationHelper
import chief.health.manager.PreferManager
import chief.health.manager.RossmaxManager
import chief.health.manager.RxBillManger
import chief.health.retrofit.RepositoryImp
import chief.health.retrofit.RetrofitManager
import chief.health.room.database.DB
import chief.health.ui.analyze.feature.healthanalyze.AnalyzeDetailModel
import chief.health.ui.analyze.feature.healthanalyze.AnalyzeRoughModel
import chief.health.ui.analyze.feature.healthpassbook.viewmodel.AdultPreventDetailModel
import chief.health.ui.analyze.feature.healthpassbook.viewmodel.AdultPreventListModel
import chief.health.ui.analyze.feature.healthpassbook.viewmodel.ReportDetailModel
import chief.health.ui.analyze.feature.healthpassbook.viewmodel.ReportListModel
import chief.health.ui.analyze.feature.healthpassbook.viewmodel.SeeDoctorDetailModel
import chief.health.ui.analyze.feature.healthpassbook.viewmodel.SeeDoctorListModel
import chief.health.ui.analyze.feature.healthpassbook.viewmodel.UseMedDetailModel
import chief.health.ui.analyze.feature.healthpassbook.viewmodel.UseMedListModel
import chief.health.ui.analyze.healthinspect.viewmodel.HealthInspectVIewModel
import chief.health.ui.analyze.healthscore.viewmodel.HealthQViewModel
import chief.health.ui.analyze.main.viewmodel.AnalyzeViewModel
import chief.health.ui.analyze.nromalquestion.viewmodel.DataaQViewModel
import chief.health.ui.analyze.ntu.viewmodel.NtuViewModel
import chief.health.ui.analyze.target.viewmodel.TargetViewModel
import chief.health.ui.auth.viewmodel.ForgetViewModel
import chief.health.ui.auth.viewmodel.LoginViewModel
import chief.health.ui.auth.viewmodel.MemberViewModel
import chief.health.ui.auth.viewmodel.RegisterViewModel
import chief.health.ui.auth.viewmodel.SyncViewModel
import chief.health.ui.common.view.beautifuldatepicker.viewmodel.BeautifulDatePickViewModel
import chief.health.ui.common.viewmodel.AddUsageViewModel
import chief.health.ui.common.viewmodel.HamiViewModel
import chief.health.ui.common.viewmodel.HistoryViewModel
import chief.health.ui.community.family.icare.viewmodel.FamilyMemberViewModel
import chief.health.ui.community.family.main.viewmodel.FamilyViewModel
import chief.health.ui.community.invite.viewmodel.InviteViewModel
import chief.health.ui.community.social.viewmodel.CommunityViewModel
import chief.health.ui.dashboard.consultant.viewmodel.ConsultantViewModel
import chief.health.ui.dashboard.digimed.viewmodel.DigimedDetailViewModel
import chief.health.ui.dashboard.digimed.viewmodel.DigimedListViewModel
import chief.health.ui.dashboard.digimed.viewmodel.DigimedViewModel
import chief.health.ui.dashboard.healthkeep.viewmodel.ChatbotViewModel
import chief.health.ui.dashboard.healthkeep.viewmodel.PushViewModel
import chief.health.ui.dashboard.uidashboard.viewmodel.AiTalkViewModel
import chief.health.ui.dashboard.uidashboard.viewmodel.ChtModel
import chief.health.ui.dashboard.uidashboard.viewmodel.UiDashboardViewModel
import chief.health.ui.dashboard.viewmodel.DailyMissionViewModel
import chief.health.ui.dashboard.viewmodel.DashBoardViewModel
import chief.health.ui.dashboard.viewmodel.MainViewModel
import chief.health.ui.member.account.viewmodel.BindPhoneViewModel
import chief.health.ui.member.healthauthdata.viewmodel.HealthAuthViewModel
import chief.health.ui.member.passbook.viewmodel.PassBookViewModel
import chief.health.ui.member.point.viewmodel.PointViewModel
import chief.health.ui.member.setting.device.viewmodel.DeviceViewModel
import chief.health.ui.member.setting.notify.viewmodel.NotifyViewModel
import chief.health.ui.member.setting.recordpriority.viewmodel.RecordPriorityViewModel
import chief.health.ui.member.upgrade.viewmodel.BillViewModel
import chief.health.ui.rapid.viewmodel.RapidViewModel
import chief.health.ui.record.bmi.viewmodel.BmiViewModel
import chief.health.ui.record.body.viewmodel.RecordBodyViewModel
import chief.health.ui.record.bp.viewmodel.BpViewModel
import chief.health.ui.record.bs.viewmodel.BsViewModel
import chief.health.ui.record.food.viewmodel.FoodViewModel
import chief.health.ui.record.main.viewmodel.RecordMainViewModel
import chief.health.ui.record.sleep.viewmodel.SleepViewModel
import chief.health.ui.record.sport.viewmodel.SportDetailViewModel
import chief.health.ui.record.sport.viewmodel.SportViewModel
import chief.health.ui.record.sport.viewmodel.WalkDetailViewModel
import chief.health.ui.record.tempurature.viewmodel.TempuratureViewModel
import com.lormetro.vuioht.VUBleManager
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.dsl.module

/**
 * Android runs onCreate only if this class is the application class named in the manifest, and
 * Koin and the BLE SDK are set up nowhere else, so any injection attempted before onCreate
 * finishes finds no definitions.
 */
class BaseApplication : Application() {

    /**
     * Handed to the BLE SDK's init call in onCreate; the SDK calls it back with a success flag and
     * an error message.
     */
    private val onSDKInitFinishListener = VUBleManager.VUOnSDKInitFinishListener { isSuccess, errorMessage ->

    }

    /**
     * The module object is built while the Application is being constructed, but each viewModel
     * and single lambda runs only when its type is first requested. That is why the
     * applicationContext reads below are safe to place here: they happen after the context is
     * attached. viewModel entries give one instance per ViewModelStore owner, while single entries
     * are shared for the whole process.
     */
    private val appModule = module {
        //vm
        viewModel { ForgetViewModel(get(), get()) }
        // The number of get() calls has to match the constructor's parameter count, and each is
        // resolved from the parameter's declared type. A type with no definition in the container
        // fails only when a screen first requests this ViewModel, not at startup.
        viewModel { LoginViewModel(get(), get(), get()) }
        viewModel { RegisterViewModel(get(), get(), get()) }
        viewModel { SyncViewModel(get(), get()) }
        viewModel { PointViewModel(get(), get()) }
        viewModel { MemberViewModel(get(), get(), get()) }
        viewModel { MainViewModel(get(), get(), get(), get()) }
        viewModel { DeviceViewModel(get(), get()) }
        viewModel { AddUsageViewModel(get(), get()) }
        viewModel { DataaQViewModel(get(), get(), get()) }
        viewModel { HealthQViewModel(get(), get()) }
        viewModel { HistoryViewModel(get(), get()) }
        viewModel { DailyMissionViewModel(get(), get(), get()) }
        viewModel { HealthInspectVIewModel(get(), get()) }
        viewModel { DashBoardViewModel(get(), get(), get()) }
        viewModel { ChatbotViewModel(get(), get(), get(), get()) }
        viewModel { RapidViewModel(get(), get(), get()) }
        viewModel { HamiViewModel(get(), get()) }
        viewModel { PushViewModel(get(), get()) }
        viewModel { FamilyViewModel(get(), get(), get()) }
        viewModel { FamilyMemberViewModel(get(), get()) }
        viewModel { InviteViewModel(get(), get()) }
        viewModel { PassBookViewModel(get(), get()) }
        viewModel { RecordPriorityViewModel(get(), get()) }
        viewModel { BillViewModel(get(), get(), get()) }
        viewModel { RecordMainViewModel(get(), get()) }
        viewModel { FoodViewModel(get(), get()) }
        viewModel { RecordBodyViewModel(get(), get()) }
        viewModel { BsViewModel(get(), get()) }
        viewModel { BpViewModel(get(), get()) }
        viewModel { BmiViewModel(get(), get()) }
        viewModel { TempuratureViewModel(get(), get()) }
        viewModel { SleepViewModel(get(), get()) }
        viewModel { SportViewModel(get(), get(), get()) }
        viewModel { SportDetailViewModel(get(), get(), get()) }
        viewModel { WalkDetailViewModel(get(), get(), get()) }
        viewModel { BeautifulDatePickViewModel(get(), get()) }
        viewModel { TargetViewModel(get(), get(), get()) }
        viewModel { AnalyzeViewModel(get(), get(), get()) }
        viewModel { HealthAuthViewModel(get(), get()) }
        viewModel { NotifyViewModel(get(), get()) }
        viewModel { ConsultantViewModel(get(), get(), get()) }
        viewModel { BindPhoneViewModel(get(), get()) }
        viewModel { DigimedViewModel(get(), get(), get(), get()) }
        viewModel { DigimedDetailViewModel(get(), get(), get(), get()) }
        viewModel { DigimedListViewModel(get(), get(), get(), get()) }
        viewModel { NtuViewModel(get(), get(), get()) }
        viewModel { UiDashboardViewModel(get(), get(), get()) }
        viewModel { AiTalkViewModel(get(), get(), get(), get()) }
        viewModel { AnalyzeDetailModel(get(), get(), get()) }
        viewModel { AnalyzeRoughModel(get(), get(), get()) }
        viewModel { SeeDoctorListModel(get(), get(), get()) }
        viewModel { SeeDoctorDetailModel(get(), get(), get(), get()) }
        viewModel { UseMedDetailModel(get(), get(), get(), get()) }
        viewModel { UseMedListModel(get(), get(), get()) }
        viewModel { ChtModel(get(), get(), get()) }
        viewModel { CommunityViewModel(get(), get(), get(), get()) }
        viewModel { ReportListModel(get(), get(), get(), get()) }
        viewModel { ReportDetailModel(get(), get(), get(), get()) }
        viewModel { AdultPreventListModel(get(), get(), get()) }
        viewModel { AdultPreventDetailModel(get(), get(), get(), get()) }

        //retrofit api
        single { RetrofitManager.getInstance(get()) }
        // RepositoryImp takes its two collaborators from the container, so both must have
        // definitions before the first ViewModel that needs the repository is created.
        single {
            RepositoryImp(
                get(),
                get()
            )
        }

        // These getInstance calls receive applicationContext rather than an Activity, so objects
        // that live for the whole process never hold a screen's context.
        single { PreferManager.getInstance(applicationContext) }
        single { NotificationHelper.getInstance(applicationContext) }
        single { GpsManager.getInstance(applicationContext) }
        single { FirebaseManager.getInstance(applicationContext) }
        single { FirestoreManager.getInstance(applicationContext) }
        single { RxBillManger.getInstance(applicationContext) }
        // ForaManager resolves its one argument from the container. RossmaxManager and
        // KeystoreUtil are constructed directly, and wrapping them in single keeps exactly one
        // instance of each per process.
        single { ForaManager(get()) }
        single { RossmaxManager() }
        single { DB.getInstance(applicationContext) }
        single { MyHealthConnectManager.getInstance(applicationContext) }
        single { KeystoreUtil() }
        single { FbManager() }
    }

    //隐藏平台逻辑控制
    companion object {
        /**
         * When true, onCreate skips BLE SDK initialisation entirely.
         */
        val isNeedHide = false
        val isShowHttp = false
        /**
         * Selects the backend environment; because it is a val, switching environments means
         * changing this line and rebuilding.
         */
        val condition = ServerCondition.production

        /**
         * The when has no else branch and covers every ServerCondition constant. Adding a constant
         * to the enum is therefore a compile error until a hostname branch is added here. With
         * condition set to production, every call returns the production host.
         */
        fun getChiefHostname(): String {
            return when (condition) {
                ServerCondition.production -> "https://prod.health-app.example"
                ServerCondition.developer -> "https://sit.health-app.example"
                ServerCondition.uat -> "https://uat.health-app.example"
            }
        }

    }

    /**
     * getChiefHostname's when refers to these constants by their exact lowercase names, so
     * renaming one must be mirrored there.
     */
    enum class ServerCondition {
        production,
        developer,
        uat
    }

    override fun onCreate() {
        super.onCreate()
        // startKoin throws if Koin is already running in the process, so it must run exactly once.
        // onCreate suits this because Android calls it once per process, before any Activity is
        // created.
        startKoin {
            // Registers this Application as the Context Koin supplies to any definition that asks
            // for one.
            androidContext(this@BaseApplication)
            modules(appModule)
        }
        // Runs after startKoin, so the container is ready before the SDK starts; with isNeedHide
        // declared false, this branch is always taken.
        if (!isNeedHide) {
            // Passes the Application and the listener declared at the top of the class; the SDK
            // reports the outcome of initialisation only through that callback.
            VUBleManager.getInstance().init(this, onSDKInitFinishListener)
        }
    }
}
