/*
 * Drives the social dashboard screen, where tapping a tile fetches a key and IV, encrypts the
 * member's chiefId with them and opens a social web page carrying that value as cid. getData
 * requests the social index through SocialViewModel on an IO thread, then fills counters, progress
 * bars and the challenge carousel on the main thread. For members flagged isChtUser it also loads
 * a challenge summary and shows it in a dialog. Data is reloaded on every resume, whenever the
 * fragment is shown again, and on swipe-to-refresh. Carousel cards either open a contest detail
 * page with the same encrypted id or offer Facebook and LINE sharing.
 */
package chief.health.ui.community.social.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearSnapHelper
import chief.health.BaseApplication
import chief.health.databinding.FgSocialBinding
import chief.health.manager.KeystoreUtil
import chief.health.retrofit.RetrofitManager
import chief.health.ui.base.BaseFragment
import chief.health.ui.common.Common
import chief.health.ui.common.guide.view.GuideDia
import chief.health.ui.common.view.GetKeyDia
import chief.health.ui.common.view.WebViewDia
import chief.health.ui.community.social.adapter.CenterZoomLayoutManager
import chief.health.ui.community.social.adapter.ChallengeAdapter
import chief.health.ui.community.social.data.SocialIndexRp
import chief.health.ui.community.social.viewmodel.SocialViewModel
import chief.health.ui.dashboard.view.DailyMissionDia
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlin.math.roundToInt
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * TAG defaults to the runtime class name.
 */
class SocialFg(override var TAG: String = javaClass.name) : BaseFragment() {

    /**
     * Supplied by Koin and scoped to this fragment.
     */
    private val socialViewModel by viewModel<SocialViewModel>()
    /**
     * Assigned in onCreateView; getData writes to it, which is fine from onResume because onResume
     * always follows onViewCreated.
     */
    private lateinit var binding: FgSocialBinding
    /**
     * Created in onViewCreated, before any getData success callback can call setmDatas on it.
     */
    private lateinit var adapter: ChallengeAdapter
    private val disposables = CompositeDisposable()

    companion object {
        fun newInstance() = SocialFg()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with no parent and not attached; the fragment manager attaches the returned
        // root itself.
        binding = FgSocialBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each tile's path ends in "?cid=" so that openBrowser can append the encrypted id
        // directly after it.
        binding.challenagImg.setOnClickListener {
            val param = "/appsocial/challenge/newcontestselection?cid="
            openBrowser(param)
        }

        binding.friendInTxt.setOnClickListener {
            val param = "/appsocial/friend?cid="
            openBrowser(param)
        }

        binding.challengeInTxt.setOnClickListener {
            val param = "/appsocial/challenge/netizencontest?cid="
            openBrowser(param)
        }

        // Daily missions open in a native dialog rather than a web page.
        binding.constaintlayoutDailymission.setOnClickListener {
            val dia = DailyMissionDia.newInstance()
            dia.show(childFragmentManager)
        }

        binding.constaintlayoutChallenge.setOnClickListener {
            val param = "/appsocial/challenge/officialcontest?cid="
            openBrowser(param)
        }

        binding.constaintlayoutGroup.setOnClickListener {
            val param = "/appsocial/tcchallenge/corpteamperdindex?cid="
            openBrowser(param)
        }

        binding.constaintlayoutAchieve.setOnClickListener {
            val param = "/appsocial/leaderboard?cid="
            openBrowser(param)
        }

        binding.swipeRefreshLayout.isEnabled = true
        // getData sets isRefreshing to true when the request is subscribed and back to false on
        // success.
        binding.swipeRefreshLayout.setOnRefreshListener {
            getData()
        }

        // The guide keeps appearing until the preference records the "STARTGUIDE_SOCIAL" key as
        // read.
        if (!preferManager.isGuideReaded("STARTGUIDE_SOCIAL")) {
            val dia = GuideDia.newInstance().setKey("STARTGUIDE_SOCIAL")
            dia.show(childFragmentManager)
        }

        //RV =======================================================================================

        binding.recyclerView.visibility = View.GONE
        // The list starts hidden, and getData shows it only when challenges is non-empty; the snap
        // helper settles one card at a time in the centre.
        binding.recyclerView.layoutManager = CenterZoomLayoutManager(requireContext())
        var snapHelper = LinearSnapHelper()
        snapHelper.attachToRecyclerView(binding.recyclerView)

        adapter = ChallengeAdapter()
        adapter.setListener(object : ChallengeAdapter.OnClickListener {
            override fun add(item: SocialIndexRp.Challenges?) {
                // A fresh key and IV are fetched on every tap. Here the encrypted id goes into the
                // query URL-encoded, and the page opens in an external app through
                // ACTION_VIEW instead of WebViewDia.
                val dia = GetKeyDia.newInstance().setOnSuccess { key, iv ->
                    var chiefUrl = RetrofitManager.chiefBaseUrl
                    val intent = Intent(Intent.ACTION_VIEW)
                    // Only the developer condition changes the host, by appending port ":8112";
                    // the other conditions keep the base URL.
                    when (BaseApplication.condition) {
                        BaseApplication.ServerCondition.production -> {
                        }
                        BaseApplication.ServerCondition.developer -> {
                            chiefUrl += ":8112"
                        }
                        BaseApplication.ServerCondition.uat -> {
                            chiefUrl = "${chiefUrl}"
                        }
                    }

                    // The !! throws if memberData is null, so this path assumes a logged-in
                    // member.
                    val encodeChiefId = Common.urlEncode(KeystoreUtil.encryptByKeyIv(preferManager.memberData!!.chiefId, key, iv))
                    intent.data =
                        Uri.parse("$chiefUrl/appsocial/challenge/officialcontestdet?cid=${encodeChiefId}&sid=${item!!.SId}")
                    startActivity(intent)
                }
                dia.show(childFragmentManager)
            }

            override fun share(item: SocialIndexRp.Challenges) {
                // The Facebook text combines the member's nickname with the challenge name across
                // three lines.
                val shareText = "${preferManager.memberData!!.nickname}邀請你一起加入康友i 健康大會挑戰賽\n" +
                        "【${item.Name}】\n" +
                        "#康友i 健康"
                val dia = ShareDia.newInstance().setOnFbClick {
                    val shareLinkContent = ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse("https://ihealth.example/"))
                        .setQuote(shareText)
                        .build()
                    // AUTOMATIC leaves it to the Facebook SDK to choose between native and web
                    // sharing.
                    ShareDialog(requireActivity()).show(shareLinkContent, ShareDialog.Mode.AUTOMATIC)
                }.setOnLineClick {
                    // The LINE text carries the same content as the Facebook quote, but without
                    // line breaks, because it is placed straight into the msg/text URL.
                    val lineText = "${preferManager.memberData!!.nickname}邀請你一起加入康友i 健康大會挑戰賽" +
                            "【${item.Name}】" +
                            "#康友i 健康"
                    val url = "https://line.me/R/msg/text/?${lineText}"
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
                dia.show(childFragmentManager)
            }
        })
        binding.recyclerView.adapter = adapter

    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume keeps the counts current after the user returns from an
        // external browser.
        getData()
    }

    override fun onPause() {
        super.onPause()
        disposables.clear()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Fragments toggled with show and hide don't receive onResume, so data is reloaded when
        // the fragment becomes visible again.
        if (!hidden) getData()
    }

    fun getData() {
        // doOnSubscribe runs on the thread that calls subscribeBy, which here is the main thread,
        // so it can safely touch the view.
        val dIndex = socialViewModel.getSocialIndex()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                binding.swipeRefreshLayout.isRefreshing = true
            }
        disposables.add(dIndex.subscribeBy(onError = {
            binding.swipeRefreshLayout.isRefreshing = false
        }, onSuccess = {
            binding.swipeRefreshLayout.isRefreshing = false
            binding.friendInTxt.text = "${it.FriendReqtCnt}"
            binding.challengeInTxt.text = "${it.ChallengeReqtCnt}"

            binding.textviewDailymissionTotal.text = "任務 ${it.DailyTaskCnt}"
            binding.textviewDailymissionComplete.text = "完成 ${it.OKDailyTaskCnt}"
            binding.textviewChallengeTotal.text = "任務 ${it.OffiChalCntInMonthOngoing}"
            binding.textviewChallengeComplete.text = "完成 ${it.OffiHitGoalCntInMonth}"
            binding.textviewGroupTotal.text = "挑戰 ${it.TeamCompCntInMonth}"
            binding.textviewGroupComplete.text = "進行中 ${it.TeamCompCntInMonthOngoing}"
            binding.textviewAchieveTotal.text = "徽章 ${it.TotalBadgeInYear}"
            binding.textviewAchieveComplete.text = "取得 ${it.TotalOwnedBadgeInYear}"

            if (it.challenges.isNullOrEmpty()) {
                binding.recyclerView.visibility = View.GONE
            } else {
                binding.recyclerView.visibility = View.VISIBLE
                adapter.setmDatas(it.challenges!!)
            }

            if (it.OKDailyTaskCnt > 0) {
                // Example: 3 completed of 4 tasks gives 3/4 × 100 = 75. The numerator guard sets 0
                // directly instead of computing it.
                binding.progressDailymission.progress =
                    ((it.OKDailyTaskCnt.toFloat() / it.DailyTaskCnt.toFloat()) * 100f).roundToInt()
            } else {
                binding.progressDailymission.progress = 0
            }

            if (it.OffiHitGoalCntInMonth > 0) {
                // Progress here is divided by offiCompCntInMonthOngoing, a different field from
                // the offiChalCntInMonthOngoing shown in the total label.
                binding.progressChallenge.progress =
                    ((it.OffiHitGoalCntInMonth.toFloat() / it.OffiCompCntInMonthOngoing.toFloat()) * 100f).roundToInt()
            } else {
                binding.progressChallenge.progress = 0
            }

            if (it.TeamCompCntInMonthOngoing > 0) {
                // The ratio is ongoing team competitions over all team competitions this month,
                // e.g. 2 of 5 gives 40.
                binding.progressGroup.progress =
                    ((it.TeamCompCntInMonthOngoing.toFloat() / it.TeamCompCntInMonth.toFloat()) * 100f).roundToInt()
            } else {
                binding.progressGroup.progress = 0
            }

            if (it.TotalOwnedBadgeInYear > 0) {
                // Example: 6 owned out of 24 available badges gives 25.
                binding.progressAchieve.progress =
                    ((it.TotalOwnedBadgeInYear.toFloat() / it.TotalBadgeInYear.toFloat()) * 100f).roundToInt()
            } else {
                binding.progressAchieve.progress = 0
            }
        }))

        // This second request is independent of the index request and may finish first. Each
        // success opens a new dialog, so the summary appears on every resume, show or refresh.
        if (preferManager.memberData!!.isChtUser) {
            val summaryRequest = socialViewModel.repository.getChtChallengeSummaryList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            disposables.add(summaryRequest.subscribeBy(onError = {

            }, onSuccess = {
                val dia = ChtSportActivityDia.newInstance()
                    .setData(it!!)
                dia.show(childFragmentManager)
            }))
        }
    }

    /**
     * Builds the page URL, asks GetKeyDia for a key and IV, and only after that succeeds opens the
     * page with the encrypted chiefId appended.
     */
    private fun openBrowser(param: String) {
        var chiefUrl = RetrofitManager.chiefBaseUrl
        when (BaseApplication.condition) {
            BaseApplication.ServerCondition.production -> {
            }
            BaseApplication.ServerCondition.developer -> {
                chiefUrl += ":8112"
            }
            BaseApplication.ServerCondition.uat -> {
                chiefUrl = "${chiefUrl}"
            }
        }

        // Example: under the developer condition the URL becomes the base URL, then ":8112", then
        // "/appsocial/friend?cid=", then the URL-encoded ciphertext.
        val url = "$chiefUrl$param"
        val dia = GetKeyDia.newInstance().setOnSuccess { key, iv ->
            val fullUrl =
                url + Common.urlEncode(KeystoreUtil.encryptByKeyIv(preferManager.memberData!!.chiefId, key, iv))

            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(fullUrl)

            // The page opens inside the app in WebViewDia; the intent built above is never
            // started.
            val dia = WebViewDia.newInstance().setUrl(fullUrl)
            dia.show(childFragmentManager)
        }
        dia.show(childFragmentManager)
    }


}
