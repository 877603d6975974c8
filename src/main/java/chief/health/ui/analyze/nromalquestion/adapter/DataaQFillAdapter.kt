/*
 * Shows one questionnaire question in a RecyclerView: a title row, then either one tappable row
 * per choice or a single input row for a numeric or text answer. setmDatas must be called first.
 * It stores the question in qData, fills mDatas, and reads the numeric bounds into min and max.
 * onBindViewHolder decides how each answer row looks and behaves from qData.category. Click
 * handlers write the answer straight into the shared qData object or its options, then refresh the
 * affected rows.
 */
package chief.health.ui.analyze.nromalquestion.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import chief.health.R
import chief.health.ui.analyze.nromalquestion.data.DataaOption
import chief.health.ui.analyze.nromalquestion.data.DataaQData
import chief.health.ui.common.view.InputDia
import chief.health.ui.common.view.MsgDia

/**
 * The fragment is used only for its childFragmentManager, which hosts the input and message
 * dialogs.
 */
class DataaQFillAdapter(fragment: Fragment) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder.
     */
    val TITLE = 0
    val OPTION = 1

    protected var fragment: Fragment
    /**
     * Position 0 always holds the question itself. The remaining positions hold its options, or a
     * single null entry when it has none.
     */
    protected var mDatas: MutableList<Any?> = mutableListOf()
    /**
     * Before setmDatas runs, mDatas is empty and getItemCount is 0, so no row is bound before this
     * is set.
     */
    private lateinit var qData: DataaQData

    init {
        this.fragment = fragment
    }

    /**
     * Inclusive bounds for numeric answers. Both stay 0 when the question has no "min" or "max"
     * limit, so only 0 would then be accepted.
     */
    var max: Int = 0
    var min: Int = 0

    /**
     * Replaces the whole list. The same qData object is later changed in place by the click
     * handlers, so the answers end up on the caller's object.
     */
    fun setmDatas(qData: DataaQData) {
        this.qData = qData

        mDatas.clear()
        mDatas.add(qData)

        // The null placeholder still counts as one item. It becomes the single OPTION row used as
        // the numeric or text input field.
        if (!qData.option.isNullOrEmpty()) mDatas.addAll(qData.option!!)
        else mDatas.add(null)

        if (qData.category == "numeric") {
            min = 0
            max = 0

            // Later entries of the same type overwrite earlier ones. Limits are read only for
            // numeric questions.
            for (i in 0 until qData.limit!!.size) {
                if (qData.limit!![i].type == "min") {
                    min = qData.limit!![i].value
                } else if (qData.limit!![i].type == "max") {
                    max = qData.limit!![i].value
                }
            }
        }

        // The row count and every row may change, so a full refresh is needed.
        notifyDataSetChanged()
    }

    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun getItemViewType(position: Int): Int {
        // A null placeholder is not a DataaQData, so it is treated as an OPTION row.
        return if (mDatas[position] is DataaQData)
            TITLE
        else
            OPTION
    }

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // create a new view
        val inflater = LayoutInflater.from(parent.context)
        val v: View
        if (viewType == TITLE) {
            v = inflater.inflate(R.layout.adapter_dataaquestion_title, parent, false)
            return TitleVH(v)
        } else {

            v = inflater.inflate(R.layout.adapter_question_option_chooseitem, parent, false)
            return OptionVH(v)
        }

    }

    // Replace the contents of a view (invoked by the layout manager)
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        if (getItemViewType(position) == TITLE) {
            val data = mDatas[position] as DataaQData
            val vh = holder as TitleVH

            vh.q_number.text = data.q_number

            if (data.category == "numeric" || data.category == "text") {
                // data and qData are the same object here because position 0 is qData, so
                // marker_tc comes from the current question.
                if (data.type.equals("marker")) vh.q_name.text = qData.marker_tc
                else vh.q_name.text = data.title
            } else {
                vh.q_name.text = data.title
            }

        } else {

            val vh = holder as OptionVH

            // The branch is chosen by the question's category, not by the row. Unknown categories
            // leave the row with whatever the recycled view last showed.
            when (qData.category) {
                // answer: Int
                "numeric" -> {
                    vh.itemView.setBackgroundResource(R.drawable.rect_bgwhite_bordergray)

                    if (qData.answer != null) { // answer: int
                        vh.content.text = qData.answer.toString()
                    } else {
                        vh.content.text = ""
                    }

                    // The hint shows the allowed range, e.g. "18~65" when min is 18 and max is 65.
                    vh.content.hint = "$min~$max"

                    holder.itemView.setOnClickListener { view ->
                        InputDia.newInstance()
                            .setStr(if (qData.answer != null) qData.answer.toString() else "")
                            .setType(0)
                            .setOnValid_2 { value ->
                                try {
                                    // A non-numeric entry and an out-of-range entry both end in
                                    // the catch block. With min 18 and max 65, "70" and "abc" are
                                    // both rejected, while "65" is accepted because the bounds are
                                    // inclusive.
                                    if (value.toInt() < min || value.toInt() > max) throw NumberFormatException()

                                    // Returning true reports the value as accepted to InputDia.
                                    // Returning false reports it as rejected, after a message
                                    // dialog is shown.
                                    qData.answer = value.toInt()

                                    notifyItemChanged(position)

                                    true
                                } catch (e: NumberFormatException) {
                                    MsgDia.newInstance()
                                        .setContent("請輸入範圍內的數值")
                                        .show(fragment.childFragmentManager)
                                    false
                                }
                            }
                            .show(fragment.childFragmentManager)
                    }
                } // answer: string
                "text" -> {
                    vh.itemView.setBackgroundResource(R.drawable.rect_bgwhite_bordergray)

                    if (qData.answer != null) {
                        vh.content.text = qData.answer.toString()
                    } else {
                        vh.content.text = ""
                    }

                    holder.itemView.setOnClickListener { view ->
                        InputDia.newInstance()
                            .setStr(if (qData.answer != null) qData.answer.toString() else "")
                            .setType(1)
                            .setOnValid_2 { value ->
                                if ((value as String).length > 0) {

                                    // Any non-empty string is stored as the answer. An empty entry
                                    // shows a prompt and returns false.
                                    qData.answer = value
                                    notifyItemChanged(position)

                                    true
                                } else {
                                    MsgDia.newInstance()
                                        .setContent("請輸入")
                                        .show(fragment.childFragmentManager)
                                    false
                                }

                            }
                            .show(fragment.childFragmentManager)
                    }



                }
                "options" -> {

                    // Multi-select: each tap toggles only this option, except for the "NONE" rule
                    // below.
                    val data = mDatas[position] as DataaOption

                    vh.content.text = data.text


                    if (data.isSelected) {
                        vh.itemView.setBackgroundResource(R.drawable.rect_bgwhite_borderpri)
                    } else {
                        vh.itemView.setBackgroundResource(R.drawable.rect_bgwhite_bordergray)
                    }

                    holder.itemView.setOnClickListener { view ->

                        var flag = false
                        // The question is scanned on every tap to see whether it has a "NONE"
                        // option.
                        for (i in 0 until qData.option!!.size) {
                            if (qData.option!![i].value == "NONE") flag = true
                        }

                        // For example, with options A, B and NONE where A and B are selected,
                        // tapping NONE selects it and clears A and B. Tapping A afterwards selects
                        // A and clears NONE.
                        if (flag) { // "NONE" excludes every other option
                            data.isSelected = !data.isSelected

                            if (data.value == "NONE") {
                                for (i in 0 until qData.option!!.size) {
                                    if (qData.option!![i].value != "NONE") qData.option!![i].isSelected =
                                        false
                                }
                            } else {
                                for (i in 0 until qData.option!!.size) {
                                    if (qData.option!![i].value == "NONE") qData.option!![i].isSelected =
                                        false
                                }
                            }

                            // Other rows may have been changed, so every row is refreshed instead
                            // of only this one.
                            notifyDataSetChanged()
                        } else {
                            data.isSelected = !data.isSelected

                            // Without a "NONE" option only this row changes, so only this row is
                            // refreshed.
                            notifyItemChanged(position)
                        }
                    }

                }
                "option" -> {

                    // Single-select: tapping an option toggles it and clears every other option.
                    // Tapping the selected option again leaves nothing selected.
                    val data = mDatas[position] as DataaOption

                    if (data.isSelected) {
                        vh.itemView.setBackgroundResource(R.drawable.rect_bgwhite_borderpri)
                    } else {
                        vh.itemView.setBackgroundResource(R.drawable.rect_bgwhite_bordergray)
                    }

                    vh.content.text = data.text

                    holder.itemView.setOnClickListener { view ->

                        for (i in 0 until mDatas.size) {
                            // Options are matched by value rather than by position. Options that
                            // share a value are toggled together.
                            if (mDatas[i] !is DataaQData) {
                                val opt = (mDatas[i] as DataaOption).value
                                if (opt == data.value) {
                                    (mDatas[i] as DataaOption).isSelected =
                                        !(mDatas[i] as DataaOption).isSelected
                                } else {
                                    (mDatas[i] as DataaOption).isSelected = false
                                }

                            }
                        }

                        // Several rows may change at once, so the whole list is rebound.
                        notifyDataSetChanged()

                    }

                }
            }
        }
    }


    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder.
    inner class TitleVH(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * These ids must exist in adapter_dataaquestion_title, or findViewById fails when the
         * holder is created.
         */
        var q_number: TextView = view.findViewById(R.id.q_number)
        var q_name: TextView = view.findViewById(R.id.q_name)
    }

    inner class OptionVH(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Used both as the option label and as the numeric or text input display, depending on the
         * category.
         */
        var content: TextView = view.findViewById(R.id.content)
    }
}
