/*
 * Shows one analysis result's organ ages and advice in a full-screen dialog. Callers build it with
 * newInstance, which attaches an empty argument Bundle, then call setDataaAnaResultRp, which
 * stores the result in that Bundle. When the view is created, onCreateView inflates the binding
 * and onViewCreated reads the result back, shows the advice, and fills six fixed rows by matching
 * each organ name exactly.
 */
package chief.health.ui.analyze.anadetail.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import chief.health.databinding.DiaAnaDetailOrganBinding
import chief.health.ui.analyze.data.DataaAnaResultRp
import chief.health.ui.base.BaseFullDia

class AnaDetailOrganDia(override var TAG : String = Companion.javaClass.name) : BaseFullDia() {

    /**
     * Set only in onCreateView, so onViewCreated can rely on it being initialized.
     */
    private lateinit var binding : DiaAnaDetailOrganBinding
    /**
     * Needs arguments to be set already, as newInstance does; otherwise requireArguments throws
     * IllegalStateException. It returns this so calls can be chained.
     */
    fun setDataaAnaResultRp(data : DataaAnaResultRp) : AnaDetailOrganDia {
        requireArguments().putSerializable("data" , data)
        return this
    }

    override fun onCreateView(inflater : LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle?) : View {
        binding = DiaAnaDetailOrganBinding.inflate(inflater , container , false)
        return binding.root
    }

    override fun onViewCreated(view : View , savedInstanceState : Bundle?) {
        super.onViewCreated(view , savedInstanceState)
        binding.nav.pageTitle.setText("器官年齡")
        binding.nav.back.setOnClickListener { dismiss() }

        // The "data" key must match the one used in setDataaAnaResultRp.
        val rp = requireArguments().getSerializable("data") as DataaAnaResultRp
        binding.textviewContent.setText(rp.organAdvise)
        // A null organAgeList throws NullPointerException here. An empty list leaves every row
        // unchanged.
        val size = rp.organAgeList!!.size
        // Each organ name is shown in its own fixed row
        for(i in 0..<size){
            // With ignoreCase false, only exact names match. Unmatched entries are skipped, and a
            // repeated name overwrites its row with the later value.
            if(rp.organAgeList!![i].name.equals("心血管" , false)){
                binding.textview1.setText("${rp.organAgeList!![i].name}年齡")
                binding.textviewValue1.setText("${rp.organAgeList!![i].value}")
            }else if(rp.organAgeList!![i].name.equals("心臟" , false)){
                binding.textview2.setText("${rp.organAgeList!![i].name}年齡")
                binding.textviewValue2.setText("${rp.organAgeList!![i].value}")
            }else if(rp.organAgeList!![i].name.equals("肺臟" , false)){
                binding.textview3.setText("${rp.organAgeList!![i].name}年齡")
                binding.textviewValue3.setText("${rp.organAgeList!![i].value}")
            }else if(rp.organAgeList!![i].name.equals("關節" , false)){
                binding.textview4.setText("${rp.organAgeList!![i].name}年齡")
                binding.textviewValue4.setText("${rp.organAgeList!![i].value}")
            }else if(rp.organAgeList!![i].name.equals("腎臟" , false)){
                binding.textview5.setText("${rp.organAgeList!![i].name}年齡")
                binding.textviewValue5.setText("${rp.organAgeList!![i].value}")
            }else if(rp.organAgeList!![i].name.equals("腸胃" , false)){
                binding.textview6.setText("${rp.organAgeList!![i].name}年齡")
                binding.textviewValue6.setText("${rp.organAgeList!![i].value}")
            }
        }


    }

    companion object {

        /**
         * The empty Bundle is what lets setDataaAnaResultRp call requireArguments without
         * throwing.
         */
        fun newInstance() : AnaDetailOrganDia {
            val bun = Bundle()
            val dia = AnaDetailOrganDia()
            dia.arguments = bun
            return dia
        }

    }

}
