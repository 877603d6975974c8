package chief.health.ui.analyze

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import chief.health.manager.FirebaseManager
import chief.health.manager.PreferManager
import chief.health.manager.RxBillManger
import chief.health.retrofit.RepositoryImp
import chief.health.retrofit.RetrofitManager
import chief.health.server.ChiefServer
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
import chief.health.ui.analyze.main.viewmodel.AnalyzeViewModel
import chief.health.ui.analyze.ntu.viewmodel.NtuViewModel
import chief.health.ui.record.bmi.viewmodel.BmiViewModel
import chief.health.ui.record.bp.viewmodel.BpViewModel
import chief.health.ui.record.bs.viewmodel.BsViewModel
import chief.health.ui.analyze.nromalquestion.viewmodel.DataaQViewModel
import chief.health.ui.analyze.target.viewmodel.TargetViewModel
import chief.health.ui.auth.viewmodel.MemberViewModel
import chief.health.ui.common.viewmodel.AddUsageViewModel
import chief.health.ui.common.viewmodel.HistoryViewModel
import chief.health.ui.dashboard.viewmodel.MainViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Shared start of the analysis-tab tests: the backend stand-in with a signed-in member, Koin with what the screens inject, a host activity. */
object AnalyzeTestKit {
    val server get() = ChiefServer.local

    fun start(vararg preference: Pair<String, String>): Pair<AppCompatActivity, ChiefServer.Member> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val app = activity.application
        stopKoin() // the application (BaseApplication) started its own
        startKoin {
            androidContext(app)
            modules(module {
                single { PreferManager.getInstance(app) }
                single { RetrofitManager.getInstance(get()) }
                single { RepositoryImp(get(), get()) }
                single { FirebaseManager.getInstance(app) }
                single<Application> { app }
                single { RxBillManger.getInstance(app) }
                viewModel { MainViewModel(get(), get(), get(), get()) }
                viewModel { MemberViewModel(get(), get(), get()) }
                viewModel { HistoryViewModel(get(), get()) }
                viewModel { AddUsageViewModel(get(), get()) }
                viewModel { HealthInspectVIewModel(get(), get()) }
                viewModel { DataaQViewModel(get(), get(), get()) }
                viewModel { TargetViewModel(get(), get(), get()) }
                viewModel { AnalyzeRoughModel(get(), get(), get()) }
                viewModel { AnalyzeViewModel(get(), get(), get()) }
                viewModel { BpViewModel(get(), get()) }
                viewModel { BsViewModel(get(), get()) }
                viewModel { BmiViewModel(get(), get()) }
                viewModel { AnalyzeDetailModel(get(), get(), get()) }
                viewModel { SeeDoctorListModel(get(), get(), get()) }
                viewModel { SeeDoctorDetailModel(get(), get(), get(), get()) }
                viewModel { UseMedDetailModel(get(), get(), get(), get()) }
                viewModel { UseMedListModel(get(), get(), get()) }
                viewModel { ReportListModel(get(), get(), get(), get()) }
                viewModel { ReportDetailModel(get(), get(), get(), get()) }
                viewModel { AdultPreventListModel(get(), get(), get()) }
                viewModel { AdultPreventDetailModel(get(), get(), get(), get()) }
                viewModel { NtuViewModel(get(), get(), get()) }
            })
        }
        chief.health.host.ComposeKoinHost.followCurrentKoin()
        val acct = "analyze${System.nanoTime()}@mail.example"
        val member = ChiefServer.Member("C${System.nanoTime() % 100000000}", 1, acct, "pass1234", "小明", 1,
            preference.map { mapOf("Key" to it.first, "Value" to it.second) }.toMutableList())
        member.profile.addProperty("Birthday", "1990-05-01")
        server.members[acct] = member
        val token = "token-$acct"
        server.tokens[token] = acct
        val prefer = PreferManager.getInstance(app)
        prefer.setUserToken(token).blockingGet()
        prefer.setMemberData(RepositoryImp(prefer, RetrofitManager.getInstance(prefer)).getMemberInfo(hashMapOf()).blockingGet()).blockingGet()
        return activity to member
    }

    /** Runs the main looper until [done] holds (the server answers on other threads). */
    fun idleUntil(done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun texts(view: View?): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> listOf()
    }
}
