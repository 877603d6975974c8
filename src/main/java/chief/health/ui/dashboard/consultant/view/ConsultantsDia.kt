/*
 * A full-screen dialog that lists the signed-in member's consultants and opens a message screen
 * for the one that is tapped. onViewCreated sets up the adapter's tap and long-press handlers and
 * subscribes to message changes for the member's chiefId. It also opens one consultant directly
 * when the host activity's intent carries a consultant_id. Every message change, and every
 * successful pin toggle, calls getDatas, which reloads the whole list behind a loading dialog.
 * preferManager.memberData must be non-null by the time the view is created, because it is
 * force-unwrapped.
 */
package chief.health.ui.dashboard.consultant.view

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.LinearLayoutManager
import chief.health.R
import chief.health.databinding.DiaRecyclerviewBinding
import chief.health.manager.FirestoreManager
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.Common
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.dashboard.consultant.adapter.ConsultantAdapter
import chief.health.ui.dashboard.consultant.component.MessageLongClickColumn
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlin.math.roundToInt
import org.koin.android.ext.android.inject

class ConsultantsDia(override var TAG: String = Companion.javaClass.name) : BaseFullDia(),
    View.OnClickListener {
    private lateinit var binding: DiaRecyclerviewBinding
    private lateinit var adapter: ConsultantAdapter

    internal val firestoreManager :FirestoreManager by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DiaRecyclerviewBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.nav.pageTitle.setText(getString(R.string.all))
        binding.nav.back.setOnClickListener(this)

        // 初始化 RecyclerView
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())

        adapter = ConsultantAdapter()
        // A tap opens ConsultantMsgFg for that consultant as a child dialog. A long press places a
        // pin or unpin menu near the pressed row.
        adapter.setItemClickerListener { consultantData ->
            ConsultantMsgFg.newInstance()
                .setConsultant(consultantData).show(childFragmentManager)
        }.setItemLongClickerListener { consultantData, itemView ->
            val screenWidth = Resources.getSystem().displayMetrics.widthPixels
            // These sizes come from the system Resources, so they describe the whole display in
            // pixels, not this dialog's window.
            val screenHeight = Resources.getSystem().displayMetrics.heightPixels

            val location = IntArray(2)
            // location[1] becomes the row's top edge in screen coordinates. If itemView is null,
            // both entries stay 0.
            itemView.itemView?.getLocationOnScreen(location)

            // The horizontal position is fixed at 50 rounded density units. For example, a density
            // of 2.75 rounds to 3, giving posX = 150 px.
            val posX = Common.getDensity(requireContext()).roundToInt() * 50
            var posY = location[1]

            // Rows in the bottom quarter move the menu up by 100 rounded density units so it stays
            // on screen. For example, with height 2400 the threshold is 1800, so a row at 2000
            // with density 3 gets posY 1700.
            if (posY > (screenHeight * 3) / 4f) {
                posY = posY - (Common.getDensity(requireContext()).roundToInt() * 100)
            }

            val dia = PositionedDia.newInstance()
                .setTarget(posX, posY)
                .setComposeContent {

                    // The label and icon name the action the press will perform, so an already
                    // pinned consultant is offered unpinning.
                    val menuLabel = if (consultantData.isPined) "取消釘選" else "釘選"

                    val iconRes = if (consultantData.isPined) R.drawable.icon_unpin else R.drawable.icon_pin

                    Surface(
                        modifier = Modifier
                            .padding(0.dp),
                        shape = RoundedCornerShape(8.dp),
                        color = Color(0xFFF1F4FC)
                    ) {
                        MessageLongClickColumn(
                            text = menuLabel,
                            resId = iconRes,
                            onClick = {
                                PositionedDia.remove(childFragmentManager)
                                preferManager.memberData!!.let {
                                    // The menu is removed first, then the inverted pin flag is
                                    // written. On success, the full list is reloaded so the new
                                    // pin state shows.
                                    firestoreManager.updatePin(
                                        chiefId = it.chiefId,
                                        consultant_id = consultantData.consultant_id,
                                        isPined = !consultantData.isPined
                                    ).subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribeBy(onSuccess = {
                                            // 刷新
                                            getDatas()
                                        }, onError = {
                                        })
                                }
                            }
                        )
                    }
                }

            dia.show(childFragmentManager)
        }
        binding.recyclerView.adapter = adapter
        binding.nav.pageTitle.text = "健管師交流區"

        // Pull-to-refresh is turned off, and its listener does nothing.
        binding.swipeRefreshLayout.isEnabled = false

        binding.swipeRefreshLayout.setOnRefreshListener {
        }

        // 監聽消息變化
        firestoreManager.observeMessageByChiefId(preferManager.memberData!!.chiefId).subscribeBy(onNext = {
            // This is the only non-pin path that loads the list here, so the first list appears
            // only once this observable emits. Each later emission triggers a full reload, with
            // the loading dialog shown again.
            getDatas()
        }, onError = {
        }).addTo(onCreateCompositeDisposable)

        requireActivity().intent.extras?.let { bundle ->
            if (bundle.containsKey("consultant_id")) {
                // The key is read from the activity's intent, not from this fragment's arguments.
                // Because of that, the consultant reopens whenever this dialog is created while
                // that intent still holds it. Errors are ignored.
                val consultantId = bundle.getString("consultant_id")!!

                firestoreManager.getConsultantByConsultantId(consultantId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribeBy(onSuccess = {
                        ConsultantMsgFg.newInstance()
                            .setConsultant(it).show(childFragmentManager)

                    },onError = {

                    }).addTo(onCreateCompositeDisposable)
            }
        }
    }


    /**
     * The loading dialog is shown on subscribe and hidden on either outcome. A success replaces
     * the adapter's list with the fetched consultants.
     */
    fun getDatas() {
        // 获取顾问列表
        firestoreManager.getConsultants(preferManager.memberData!!.chiefId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).doOnSubscribe {
                LoadingDia.showLoading(childFragmentManager)
            }.subscribeBy(onSuccess = {
                LoadingDia.hideLoading(childFragmentManager)
                adapter.submitList(it)
            }, onError = {
                LoadingDia.hideLoading(childFragmentManager)

                MsgDia.newInstance().setContent(it.message).setOnConfirm {
                    // Confirming the error closes this whole list dialog, not just the message.
                    this.dismiss()
                }.show(childFragmentManager)
            }).addTo(onCreateCompositeDisposable)
    }

    override fun onClick(view: View) {
        // Only the back button registers this listener, so other ids fall through with no effect.
        if (view.id == R.id.back) {
            this.dismiss()
        }
    }


    companion object {
        fun newInstance(
        ): ConsultantsDia {
            // The arguments bundle is empty, because the dialog reads its inputs from
            // preferManager and the activity intent.
            val args = Bundle()

            val fragment = ConsultantsDia()
            fragment.setArguments(args)

            return fragment
        }
    }
}
