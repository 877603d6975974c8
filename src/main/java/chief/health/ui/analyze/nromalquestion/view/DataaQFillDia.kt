/*
 * Full-screen questionnaire of one level (LV1-LV3): loads the level's questions, shows them one at
 * a time with DataaQFillAdapter, refuses to move on from an unanswered question, and on the last
 * one sends all answers, shows the result and calls the success callback.
 */
package chief.health.ui.analyze.nromalquestion.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import chief.health.R
import chief.health.databinding.DiaDataaqfillBinding
import chief.health.ui.analyze.nromalquestion.adapter.DataaQFillAdapter
import chief.health.ui.analyze.nromalquestion.data.DataaQData
import chief.health.ui.analyze.nromalquestion.viewmodel.DataaQViewModel
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.view.MsgDia
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * One click listener serves back, previous and next; onClick tells them apart by view id.
 */
class DataaQFillDia(override var TAG: String = javaClass.name) : BaseFullDia(), View.OnClickListener {
    private lateinit var binding: DiaDataaqfillBinding
    private val dataaQViewModel: DataaQViewModel by viewModel()
    private lateinit var adapter: DataaQFillAdapter
    /**
     * Stays empty until the questions load; showQuestion and the next button both return early
     * while it is empty.
     */
    private var questions: List<DataaQData> = listOf()
    /**
     * The position of the question on screen; only showQuestion changes it.
     */
    private var index = 0
    /**
     * The success callback lives in a field rather than in the arguments, so only this instance
     * holds it.
     */
    private var onSuccess: (() -> Unit)? = null

    /**
     * The survey type and order number are kept in the arguments; both are read later with the
     * defaults "LV1" and "".
     */
    fun setSurveyType(surveyType: String) = apply { requireArguments().putString("surveyType", surveyType) }

    fun setOrderNo(orderNo: String) = apply { requireArguments().putString("orderNo", orderNo) }

    fun setOnSuccess(onSuccess: () -> Unit) = apply { this.onSuccess = onSuccess }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DiaDataaqfillBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.nav.pageTitle.text = "問卷"
        binding.nav.back.setOnClickListener(this)
        binding.pre.setOnClickListener(this)
        binding.next.setOnClickListener(this)
        adapter = DataaQFillAdapter(this)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter

        // The loading dialog opens on subscribe and is hidden in both the success and the error
        // branch. On success the first question is shown; an empty list shows nothing, because
        // showQuestion returns early.
        dataaQViewModel.getQuestions(requireArguments().getString("surveyType", "LV1"))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { LoadingDia.showLoading(childFragmentManager) }
            .subscribeBy(
                onSuccess = {
                    LoadingDia.hideLoading(childFragmentManager)
                    questions = it
                    showQuestion(0)
                },
                onError = {
                    LoadingDia.hideLoading(childFragmentManager)
                    MsgDia.newInstance().setContent(it.message + "").show(childFragmentManager)
                }
            ).addTo(onCreateCompositeDisposable)
    }

    /**
     * Shows only one question: it records the index, then hands that single question to the
     * adapter.
     */
    private fun showQuestion(i: Int) {
        if (questions.isEmpty()) return
        index = i
        adapter.setmDatas(questions[i])
        // The progress text is 1-based, so index 2 of 5 questions reads "3/5".
        binding.progress.text = "${i + 1}/${questions.size}"
        // INVISIBLE rather than GONE keeps the previous button's space on the first question, so
        // the layout does not shift.
        binding.pre.visibility = if (i == 0) View.INVISIBLE else View.VISIBLE
        // On the last question the next button's label changes, and pressing it sends the answers
        // instead of advancing.
        binding.next.text = if (i == questions.size - 1) "送出" else "下一題"
    }

    /** A numeric or text question needs its answer, an option question a chosen option. */
    private fun isAnswered(q: DataaQData) =
        if (q.option.isNullOrEmpty()) q.answer != null && q.answer.toString().isNotEmpty()
        else q.option!!.any { it.isSelected }

    /**
     * Every question is sent, not just the current one. On success the callback runs before the
     * message dialog, and confirming that message dismisses this dialog. On error the dialog stays
     * open, so pressing next on the last question sends again.
     */
    private fun send() {
        dataaQViewModel.fillQuestions(requireArguments().getString("surveyType", "LV1"),
            requireArguments().getString("orderNo", ""), questions)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { LoadingDia.showLoading(childFragmentManager) }
            .subscribeBy(
                onSuccess = {
                    LoadingDia.hideLoading(childFragmentManager)
                    onSuccess?.invoke()
                    MsgDia.newInstance().setTitle("問卷傳送成功").setContent("您的問卷已成功傳送，謝謝。")
                        .setOnConfirm { dismiss() }
                        .show(childFragmentManager)
                },
                onError = {
                    LoadingDia.hideLoading(childFragmentManager)
                    MsgDia.newInstance().setContent(it.message + "").show(childFragmentManager)
                }
            ).addTo(onCreateCompositeDisposable)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back -> dismiss()
            // Going back stops at the first question.
            R.id.pre -> if (index > 0) showQuestion(index - 1)
            R.id.next -> {
                // Next is ignored until the questions have loaded.
                if (questions.isEmpty()) return
                // An unanswered question blocks moving on. Otherwise the dialog advances, and on
                // the last index it sends: with 5 questions, index 3 moves to 4, and index 4
                // sends.
                if (!isAnswered(questions[index])) {
                    MsgDia.newInstance().setContent("請回答此題").show(childFragmentManager)
                } else if (index < questions.size - 1) {
                    showQuestion(index + 1)
                } else {
                    send()
                }
            }
        }
    }

    companion object {
        fun newInstance(): DataaQFillDia {
            val fragment = DataaQFillDia()
            // The empty Bundle lets setSurveyType and setOrderNo write into requireArguments()
            // before the dialog is shown.
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
