/*
 * Full-screen dialog that shows the detail rows of one OutpatientclinicTeethData record. A caller
 * chains newInstance, which attaches an empty arguments Bundle, then setData to store the record,
 * then show. onViewCreated reads the record back, uses its date as the page title and loads its
 * detail list into a TeethItemAdapter inside a vertical RecyclerView. The back button dismisses
 * the dialog.
 */
package chief.health.ui.member.passbook.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import chief.health.R
import chief.health.databinding.DiaRecyclerviewBinding
import chief.health.manager.data.R3
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.adapter.LineDecoration
import chief.health.ui.member.passbook.adapter.TeethItemAdapter
import chief.health.ui.member.passbook.data.OutpatientclinicTeethData

class TeethItemDia(override var TAG: String = javaClass.name) : BaseFullDia(),View.OnClickListener {

    companion object {
        fun newInstance() = TeethItemDia().apply {
            arguments=Bundle()
        }

        /**
         * Shared by setData and onViewCreated; it only has to be unique within this dialog's own
         * arguments Bundle.
         */
        const val key_data="key_data"
    }

    private lateinit var binding: DiaRecyclerviewBinding
    private lateinit var adapter: TeethItemAdapter

    /**
     * Must be called after newInstance, since requireArguments throws when no Bundle is attached.
     * Returns this so show can be chained.
     */
    fun setData(data: OutpatientclinicTeethData):TeethItemDia{
        requireArguments().putSerializable(key_data,data)
        return this
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding=DataBindingUtil.inflate(inflater, R.layout.dia_recyclerview,container,false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title=view.findViewById<TextView>(R.id.pageTitle)
        val back=view.findViewById<ImageView>(R.id.back)
        back.setOnClickListener(this)

        adapter=TeethItemAdapter()
        // The record is read from the arguments rather than kept in a field, so it is still
        // available when the view is recreated.
        val data=requireArguments().getSerializable(key_data) as OutpatientclinicTeethData
        title.text=data.date
        // The detail list is cast to the row type that TeethItemAdapter holds before its entries
        // are added.
        adapter.mDatas.addAll(data.detail as List<R3.R3_1>)

        binding.recyclerView.layoutManager= LinearLayoutManager(requireContext())
        binding.recyclerView.addItemDecoration(LineDecoration(requireContext()))
        binding.recyclerView.adapter=adapter
    }

    /**
     * The back view is the only one wired to this listener, so every other id falls through
     * without effect.
     */
    override fun onClick(view: View) {
        when(view.id){
            R.id.back->{
                dismiss()
            }
            else->{

            }
        }
    }


}
