/*
 * The health manager chat (HealthKeepDia page 0): every stored talk in order, newest at the
 * bottom; a typed message is stored as the user's own talk, then sent to the chatbot, whose reply
 * ChatbotViewModel stores in turn, so the list follows from the Room observer. The diet menu and
 * sport advice buttons store the asked topic and the answer (menu, then its alert) the same way.
 */
package chief.health.ui.dashboard.healthkeep.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import chief.health.databinding.FgTalkBinding
import chief.health.room.data.TalkData
import chief.health.ui.base.BaseFragment
import chief.health.ui.common.view.MsgDia
import chief.health.ui.dashboard.healthkeep.adapter.TalkAdapter
import chief.health.ui.dashboard.healthkeep.data.DietMenuRp
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Single
import chief.health.ui.dashboard.healthkeep.viewmodel.ChatbotViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.viewModel

class TalkFg(override var TAG: String = TalkFg::class.java.name) : BaseFragment() {

    companion object {
        fun newInstance(): TalkFg = TalkFg()
    }

    private val chatbotViewModel: ChatbotViewModel by viewModel()
    private lateinit var binding: FgTalkBinding
    private val adapter = TalkAdapter().setListener { _, _, _, _ -> }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FgTalkBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        chatbotViewModel.observeAllTalks().observe(viewLifecycleOwner) {
            adapter.submitList(it) { if (it.isNotEmpty()) binding.recyclerView.scrollToPosition(it.size - 1) }
        }
        binding.dietMenu.setOnClickListener { ask(binding.dietMenu.text.toString()) { chatbotViewModel.getdietmenu() } }
        binding.sportAdvice.setOnClickListener {
            ask(binding.sportAdvice.text.toString()) { chatbotViewModel.getSportAdvise(preferManager.memberData!!.chiefId) }
        }
        binding.send.setOnClickListener {
            val text = binding.editText.text.toString().trim()
            if (text.isEmpty()) return@setOnClickListener
            binding.editText.setText("")
            val talk = TalkData(true, text, false, false, null)
            chatbotViewModel.insertTalk(talk)
                .flatMap { chatbotViewModel.chatbotTalk(talk) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {
                    MsgDia.newInstance().setContent("" + it.message).show(childFragmentManager)
                })
                .addTo(onCreateCompositeDisposable)
        }
    }

    // asked: stored as the user's talk; the answer's menu and alert as the health manager's
    private fun ask(asked: String, answer: () -> Single<DietMenuRp>) {
        chatbotViewModel.insertTalk(TalkData(true, asked, false, false, null))
            .flatMap { answer() }
            .flatMap { chatbotViewModel.insertTalk(TalkData(false, JsonObject().apply {
                addProperty("text", listOf(it.menu, it.alert).filter { s -> s.isNotBlank() }.joinToString("\n")) }.toString(), false, false, null)) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { MsgDia.newInstance().setContent("" + it.message).show(childFragmentManager) })
            .addTo(onCreateCompositeDisposable)
    }
}
