/*
 * Shows a chat list with two row layouts: messages from the user use the client holder and all
 * others use the server holder. getItemViewType picks the type per position, and
 * onCreateViewHolder and onBindViewHolder then match on that type. Only server rows receive the
 * listener, so setListener must be called before any server row is bound.
 */
package chief.health.ui.dashboard.healthkeep.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import chief.health.databinding.AdapterTalkItemCBinding
import chief.health.databinding.AdapterTalkItemSBinding
import chief.health.room.data.TalkTable
import chief.health.ui.dashboard.healthkeep.viewholder.C_TalkViewHolder
import chief.health.ui.dashboard.healthkeep.viewholder.S_TalkViewHolder

/**
 * 토크 Adapter
 */
class TalkAdapter() : ListAdapter<TalkTable, RecyclerView.ViewHolder>(diffUtil) {

    // 뷰 리스너 리턴
    private lateinit var listener: (Int, String, String, Boolean) -> Unit
    /**
     * Returns the adapter itself so the call can be chained right after construction.
     */
    fun setListener(listener: (Int, String, String, Boolean) -> Unit): TalkAdapter {
        this.listener = listener
        return this
    }

    companion object {
        val diffUtil = object : DiffUtil.ItemCallback<TalkTable>() {
            // Both checks compare only id, so a row whose content changes but keeps its id is
            // treated as unchanged and is not redrawn.
            override fun areItemsTheSame(oldItem: TalkTable, newItem: TalkTable): Boolean =
                oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: TalkTable, newItem: TalkTable): Boolean =
                oldItem.id == newItem.id
        }
        // 아답터 타입 - Server / Client
        const val SERVER_TYPE = 0
        const val CLIENT_TYPE = 1
    }

    // 해당 포지션 아답터 데이터 리턴
    fun getItemData(position: Int): TalkTable = getItem(position)

    // 아답터 타입 리턴
    override fun getItemViewType(position: Int): Int =
        if (getItem(position).item.isFromMe) CLIENT_TYPE
        else SERVER_TYPE

    // ViewHolder 생성
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        SERVER_TYPE -> S_TalkViewHolder(AdapterTalkItemSBinding.inflate(LayoutInflater.from(parent.context), parent, false))  // 서버 타입 아답터
        CLIENT_TYPE -> C_TalkViewHolder(AdapterTalkItemCBinding.inflate(LayoutInflater.from(parent.context), parent, false))  // 클라이언트 타입 아답터
        else -> throw NullPointerException()
    }

    // ViewHolder 바인더 사항 정의
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatches on the type the holder was created with, so each cast matches its holder
        // class; any other type leaves the holder unbound.
        when (holder.itemViewType) {
            SERVER_TYPE -> (holder as S_TalkViewHolder).bind(getItem(position), listener)
            CLIENT_TYPE -> (holder as C_TalkViewHolder).bind(getItem(position))
        }
    }
}
