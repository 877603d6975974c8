/*
 * Chat with one health-manager consultant: the paged history (ConsultantViewModel.getMessages,
 * reloaded on each Firestore change), the member's (C) and the consultant's (S) bubbles with a
 * date header where the day changes, read marks, sending text, and the attach panel
 * (ConsultantMsgSurface: file, photo, gallery) whose files are uploaded and sent by handleFile.
 * A long press opens MessageBubble (copy, download, recall).
 */
package chief.health.ui.dashboard.consultant.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import chief.health.R
import chief.health.databinding.AdapterConsultantmsgCBinding
import chief.health.databinding.AdapterConsultantmsgSBinding
import chief.health.databinding.FgConsultmsgBinding
import chief.health.manager.DateTimeManager
import chief.health.manager.FirestoreManager
import chief.health.manager.PicImageManager
import chief.health.manager.TakePhotoManager
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.common.view.ViewImageDia
import chief.health.ui.dashboard.consultant.data.ConsultantData
import chief.health.ui.dashboard.consultant.data.MessageData
import chief.health.ui.dashboard.consultant.viewholder.MessageCViewHolder
import chief.health.ui.dashboard.consultant.viewholder.MessageSViewHolder
import chief.health.ui.dashboard.consultant.viewmodel.ConsultantViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Full-screen dialog that needs setConsultant before it is shown. It pages messages into
 * MessageAdapter, marks them read on open, and sends text and files through FirestoreManager.
 */
class ConsultantMsgFg(override var TAG: String = ConsultantMsgFg::class.java.name) : BaseFullDia(), View.OnClickListener {
    lateinit var binding: FgConsultmsgBinding
    /**
     * This is only a field, not an argument. A dialog recreated without setConsultant finds it
     * unset, and onViewCreated then dismisses.
     */
    private lateinit var consultant: ConsultantData
    val consultantViewModel: ConsultantViewModel by viewModel()
    val firestoreManager: FirestoreManager by inject()
    val cameraManager = TakePhotoManager(this, this)
    val galleryManager = PicImageManager(this, this)
    /**
     * An inner class, so it can read consultant, childFragmentManager and onLongClick of this
     * dialog.
     */
    val adapter = MessageAdapter()

    companion object {
        fun newInstance(): ConsultantMsgFg = ConsultantMsgFg()
    }

    /**
     * Returns this so the call can be chained after newInstance() and before show.
     */
    fun setConsultant(consultant: ConsultantData): ConsultantMsgFg {
        this.consultant = consultant
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FgConsultmsgBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Dismissing here avoids reading the lateinit property, which would throw when it was
        // never set.
        if (!::consultant.isInitialized) {
            dismiss()
            return
        }
        binding.nav.pageTitle.text = consultant.consultant_name
        binding.nav.back.setOnClickListener(this)
        binding.send.setOnClickListener(this)
        binding.attach.setOnClickListener(this)
        // stackFromEnd keeps a short conversation pinned to the bottom, next to the input bar.
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext()).apply { stackFromEnd = true }
        binding.recyclerView.adapter = adapter
        // The !! throws if no member is stored in preferManager. The same holds for every
        // memberData!! below.
        val chiefId = preferManager.memberData!!.chiefId
        // The observer is bound to the view lifecycle, and submitData gets that lifecycle, so
        // paging stops with the view. A null value is skipped.
        consultantViewModel.getMessages(consultant, chiefId).observe(viewLifecycleOwner) {
            if (it != null) adapter.submitData(viewLifecycleOwner.lifecycle, it)
        }
        // Runs once when the chat opens. It marks this consultant's messages read for the member,
        // on the io scheduler, and ignores errors.
        firestoreManager.updateRead(chiefId, consultant.consultant_id).subscribeOn(Schedulers.io())
            .subscribeBy(onError = {}).addTo(onCreateCompositeDisposable)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.back -> dismiss()
            R.id.send -> {
                val text = binding.inputText.text.toString()
                // Blank input sends nothing. The field is cleared before the request, so the typed
                // text is gone even if sending fails; the error dialog then shows.
                if (text.isEmpty()) return
                binding.inputText.setText("")
                firestoreManager.addMessage(text, consultant, preferManager.memberData!!)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(onError = { showError(it) }).addTo(onCreateCompositeDisposable)
            }
            R.id.attach -> {
                val location = IntArray(2)
                binding.attach.getLocationOnScreen(location)
                // Places the attach panel three button-heights above the top of the attach button.
                // For example, a button top at 1800 px with a height of 120 px gives y = 1440.
                PositionedDia.newInstance().setTarget(0, location[1] - binding.attach.height * 3)
                    .setComposeContent { ConsultantMsgSurface(this).Content() }
                    .show(childFragmentManager)
            }
        }
    }

    /**
     * Uploads each file, then sends it as a message whose imageUrl is the uploaded file's URL; the
     * loading view shows meanwhile.
     */
    fun handleFile(files: ArrayList<String>) {
        // concatMapSingle handles the files one at a time, in list order: each upload finishes and
        // its message is sent before the next file starts. The first error stops the remaining
        // files. An empty list completes at once, so loading only flashes.
        Observable.fromIterable(files)
            .concatMapSingle { path ->
                firestoreManager.uploadFile(path).flatMap { url ->
                    firestoreManager.addMessage("", consultant, preferManager.memberData!!, url)
                }
            }
            .toList()
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(LoadingVisibilityConsumer(this))
            .doFinally { binding.loadingView.visibility = View.GONE }
            .subscribeBy(onError = { showError(it) })
            .addTo(onCreateCompositeDisposable)
    }

    /**
     * it.message can be null, and MsgDia receives it as given.
     */
    private fun showError(it: Throwable) {
        MsgDia.newInstance().setContent(it.message).show(childFragmentManager)
    }

    /**
     * Anchors the MessageBubble menu at the top edge of the pressed row on screen.
     */
    private fun onLongClick(data: MessageData, holder: RecyclerView.ViewHolder) {
        val location = IntArray(2)
        holder.itemView.getLocationOnScreen(location)
        PositionedDia.newInstance().setTarget(0, location[1])
            .setComposeContent { MessageBubble(data, this, holder) }
            .show(childFragmentManager)
    }

    inner class MessageAdapter : PagingDataAdapter<MessageData, RecyclerView.ViewHolder>(DIFF) {
        /**
         * peek reads the item without starting a page load. The member's own messages use type 0;
         * others, and null placeholders, use type 1.
         */
        override fun getItemViewType(position: Int): Int = if (peek(position)?.isFromMe == true) 0 else 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return if (viewType == 0) MessageCViewHolder(AdapterConsultantmsgCBinding.inflate(inflater, parent, false))
            else MessageSViewHolder(AdapterConsultantmsgSBinding.inflate(inflater, parent, false))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // A placeholder that isn't loaded yet returns null, and the row is left unbound.
            val data = getItem(position) ?: return
            val previous = if (position > 0) peek(position - 1) else null
            // The header shows on the first item and wherever the previous item's yyyyMMdd string
            // differs. Messages from the same day share one header, whatever their times.
            val isShowDate = previous == null || day(previous) != day(data)
            val imageClick: (String) -> Unit = { ViewImageDia.newInstance().setImgString(it).show(childFragmentManager) }
            when (holder) {
                is MessageCViewHolder -> holder.bind(data, preferManager.memberData!!, isShowDate, imageClick, ::onLongClick)
                is MessageSViewHolder -> holder.bind(data, consultant, isShowDate, imageClick, ::onLongClick)
            }
        }

        /**
         * Reduces the timestamp to a yyyyMMdd string so that messages are compared by calendar day
         * only.
         */
        private fun day(data: MessageData) =
            DateTimeManager.getTimeString(data.timestamp.toInstant().toEpochMilli(), "yyyyMMdd")
    }

    /**
     * Messages are matched by document_id, and their contents by ==.
     */
    private object DIFF : DiffUtil.ItemCallback<MessageData>() {
        override fun areItemsTheSame(oldItem: MessageData, newItem: MessageData) = oldItem.document_id == newItem.document_id
        override fun areContentsTheSame(oldItem: MessageData, newItem: MessageData) = oldItem == newItem
    }
}
