/*
 * A full-screen dialog that loads purchasable image goods from BillViewModel and lists them in a
 * RecyclerView through ImageGoodAdapter. Confirm passes the adapter's selected item to a BillDia
 * shown as a child dialog. BillDia's success is forwarded to the callback given to
 * setONBuySuccess. That setter must be called before a purchase can succeed, since the callback is
 * lateinit. Cancel and close only dismiss the dialog.
 */
package chief.health.ui.record.food.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import chief.health.R
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.Common
import chief.health.ui.member.upgrade.view.BillDia
import chief.health.ui.member.upgrade.viewmodel.BillViewModel
import chief.health.ui.record.food.adapter.ImageGoodAdapter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.viewModel

class ImageGoodsDia(
    override var TAG: String = Companion.javaClass.name
) : BaseFullDia(), View.OnClickListener {

    private val billViewModel: BillViewModel by viewModel()

    private lateinit var adapter : ImageGoodAdapter
    private var goodsDisposable : Disposable? = null
    /**
     * If this is invoked before setONBuySuccess has run, it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onBuySuccess : () -> Unit
    /**
     * Returns this so the call can be chained after newInstance.
     */
    fun setONBuySuccess(onBuySuccess: () -> Unit) : ImageGoodsDia {
        this.onBuySuccess = onBuySuccess
        return this
    }

    override fun onCreateView(

        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        // The layout is inflated without a parent, so the window size is set in onStart instead.
        val view = inflater.inflate(R.layout.fg_image_goods,null)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val confirm = view.findViewById<ImageView>(R.id.confirm)
        val cancel = view.findViewById<ImageView>(R.id.cancel)
        confirm.setOnClickListener(this)
        cancel.setOnClickListener(this)
        view.findViewById<ImageView>(R.id.close).setOnClickListener(this)

        val cart = view.findViewById<ImageView>(R.id.cart)
        cart.setImageBitmap(Common.getBitmapBySource(requireContext(),R.drawable.cart))

        adapter = ImageGoodAdapter()
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        // The goods are fetched on the io scheduler and handed to the adapter on the main thread.
        goodsDisposable = billViewModel.imageGoods
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = {
                    adapter.setDatas(it)
                },
                onError = {
                    it.printStackTrace()
                }
            )
    }

    override fun onDestroyView() {
        goodsDisposable?.dispose()
        goodsDisposable = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height for the dialog window.
        dialog!!.window!!.setLayout(-1, -2)
        val params = dialog?.window?.attributes
        // The area behind the dialog is dimmed to half.
        params?.dimAmount = 0.5f
        dialog?.window?.attributes = params
    }

    override fun onClick(view : View) {
        when(view.id){
            R.id.confirm->{

                // With nothing selected, a toast is shown and the dialog stays open.
                if(adapter.getSelect() == null){
                    Toast.makeText(context,"請選擇", Toast.LENGTH_SHORT).show()
                    return
                }

                // This dialog stays open underneath BillDia. Only BillDia's success callback
                // reaches onBuySuccess.
                BillDia.newInstance()
                    .setGoodData(adapter.getSelect()!!)
                    .setOnSuccess {
                        onBuySuccess()
                    }.show(childFragmentManager)
            }
            R.id.cancel, R.id.close->{
                dismiss()
            }
        }
    }

    companion object {

        /**
         * Takes no arguments, so the buy callback must be supplied with setONBuySuccess.
         */
        fun newInstance(): ImageGoodsDia {
            return ImageGoodsDia()
        }
    }
}
