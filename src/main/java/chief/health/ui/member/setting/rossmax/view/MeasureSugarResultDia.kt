/*
 * Shows the result of one blood-sugar reading and uploads it as soon as the view is built. A
 * caller creates it with newInstance, then chains setData and setOnFinish before showing it,
 * because onViewCreated reads the record from the arguments bundle and the close button invokes
 * the callback. The record's meal-time code picks which period cell across the two rows is
 * highlighted. The upload runs through the injected view model on an IO thread, with loading and
 * message dialogs shown in the child fragment manager. A failure offers a retry that repeats the
 * whole upload.
 */
package chief.health.ui.member.setting.rossmax.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import chief.health.R
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.record.bs.data.BloodSugarDataRp
import chief.health.ui.record.bs.view.RecordSugarDetailDia
import chief.health.ui.record.bs.viewmodel.BsViewModel

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

import org.koin.androidx.viewmodel.ext.android.viewModel

class MeasureSugarResultDia(override var TAG: String = this::class.java.name) : BaseFullDia(), View.OnClickListener {


    /**
     * Resolved lazily by Koin and bound to this fragment's view model store.
     */
    private val bsViewModel:BsViewModel by viewModel()

    /**
     * Must be set through setOnFinish before the close button is pressed, because invoking an
     * unset lateinit property throws.
     */
    private lateinit var onFinish:()->Unit

    fun setOnFinish(onFinish:()->Unit  ):MeasureSugarResultDia{
        this.onFinish = onFinish
        return this
    }


    companion object {
        /**
         * Starts with an empty bundle so that setData can write into requireArguments without
         * throwing.
         */
        fun newInstance(): MeasureSugarResultDia {
            val args = Bundle()
            val fragment = MeasureSugarResultDia()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dia_rossmax_sugar_result, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val measureTimeTV = view.findViewById<TextView>(R.id.measureTime)
        val close = view.findViewById<ImageView>(R.id.close)
        val all = view.findViewById<TextView>(R.id.all)
        close.setOnClickListener(this)
        all.setOnClickListener(this)
        val sugar = view.findViewById<TextView>(R.id.sugar)
        // Throws if setData was not called before the view is created, since a missing key cannot
        // be cast to the non-null record type.
        val data = requireArguments().getSerializable("data") as BloodSugarDataRp
        sugar.text = data.bloodGlucose

        val a1= view.findViewById<LinearLayout>(R.id.a1)
        val a2= view.findViewById<LinearLayout>(R.id.a2)
        // Maps the codes "1" to "8" onto the eight period cell ids, and any other code gives -1.
        // For example, "4" selects afterLunch.
        val period =when(data.mealTime){
            "1"->R.id.beforeBreakFast
            "2"->R.id.afterBreakFast
            "3"->R.id.beforeLunch
            "4"->R.id.afterLunch
            "5"->R.id.beforeDinner
            "6"->R.id.afterDinner
            "7"->R.id.beforeDesert
            "8"->R.id.afterDesert
            else->-1
        }
        // Mark only the cell of the record's meal period (and its children) as selected
        for (i in 0 until a1.childCount) {
            val lay=a1.getChildAt(i) as RelativeLayout
            if(lay.id==period){
                lay.isSelected=true
                for (j in 0 until lay.childCount) {
                    val v=lay.getChildAt(j)
                    v.isSelected=true
                }
            }else{
                lay.isSelected=false
                for (j in 0 until lay.childCount) {
                    val v=lay.getChildAt(j)
                    v.isSelected=false
                }
            }
        }

        // Runs the same selection pass over the second row of cells, so the period cell is found
        // whichever row holds it.
        for (i in 0 until a2.childCount) {
            val lay=a2.getChildAt(i)  as RelativeLayout
            if(lay.id==period){
                lay.isSelected=true
                for (j in 0 until lay.childCount) {
                    val v=lay.getChildAt(j)
                    v.isSelected=true
                }
            }else{
                lay.isSelected=false
                for (j in 0 until lay.childCount) {
                    val v=lay.getChildAt(j)
                    v.isSelected=false
                }
            }
        }


        measureTimeTV.text=data.dateTime


        // Runs only on first creation, so a view restored from saved state does not upload the
        // record again.
        if (savedInstanceState == null) upload(data)


    }

    /**
     * Emits a single result from the view model's add call. The loading dialog appears on
     * subscribe and is hidden on both the success path and the error path before the message
     * dialog opens.
     */
    fun upload(data: BloodSugarDataRp){
         bsViewModel.add(data)
            .subscribeOn(Schedulers.io())
             .observeOn(AndroidSchedulers.mainThread())
             .doOnSubscribe {
                 LoadingDia.showLoading(childFragmentManager)
             }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess  = {
                    LoadingDia.hideLoading(childFragmentManager)
                    MsgDia.newInstance().setContent("上傳成功").show(childFragmentManager)
                },
                onError = {
                    LoadingDia.hideLoading(childFragmentManager)
                    MsgDia.newInstance().setContent("上傳失敗 即將為您重新上傳")
                            .setOnConfirm {
                                // Each confirm starts a fresh subscription with the same record
                                // and adds it to the same composite disposable, so the user can
                                // retry any number of times.
                                upload(data)
                            }
                            .show(childFragmentManager)
                }
            ).addTo(onCreateCompositeDisposable)
    }


    override fun onClick(v: View) {
        when(v.id){
            R.id.close->{
                onFinish.invoke()
                dismiss()
            }
            R.id.all->{
                // Opens the record detail dialog, set to 14 days, on top of this one.
                RecordSugarDetailDia.newInstance().setDays(14).show(childFragmentManager)
            }
        }
    }

    fun setData(data:BloodSugarDataRp):MeasureSugarResultDia{
        // Writes into the bundle created by newInstance and returns this for chaining.
        requireArguments().putSerializable("data",data)
        return this
    }
}
