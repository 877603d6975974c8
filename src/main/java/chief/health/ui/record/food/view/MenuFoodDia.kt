/*
 * Menu of the food tab's add buttons: search a food by text, recognise a photo, or (only when
 * setIsShowWater(true), i.e. from the tab's own add button) add water; each choice runs its
 * callback and closes the menu, a tap outside just closes it.
 */
package chief.health.ui.record.food.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import chief.health.R
import chief.health.ui.base.BaseFullDia

class MenuFoodDia(override var TAG: String = Companion.javaClass.name) : BaseFullDia(),
    View.OnClickListener {

    /**
     * Read only in onViewCreated, so setIsShowWater has to be called before show. Changing it
     * afterwards does not affect a menu that is already open.
     */
    private var isShowWater = false
    /**
     * Callers that don't offer an option leave its callback unset. onClick checks isInitialized,
     * so an unset callback is skipped instead of throwing.
     */
    private lateinit var onHand: () -> Unit
    private lateinit var onAddWater: () -> Unit
    private lateinit var onPicSearch: () -> Unit
    fun setIsShowWater(isShowWater: Boolean): MenuFoodDia {
        this.isShowWater = isShowWater
        return this
    }

    fun setOnHand(onHand: () -> Unit): MenuFoodDia {
        this.onHand = onHand
        return this
    }

    fun setOnAddWater(onAddWater: () -> Unit): MenuFoodDia {
        this.onAddWater = onAddWater
        return this
    }

    fun setOnPicSearch(onPicSearch: () -> Unit): MenuFoodDia {
        this.onPicSearch = onPicSearch
        return this
    }

    companion object {
        fun newInstance() = MenuFoodDia()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dia_menu_addfood, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // outSide has no branch in onClick, so tapping it only reaches the dismiss at the end.
        view.findViewById<View>(R.id.outSide).setOnClickListener(this)
        view.findViewById<View>(R.id.handAddArea).setOnClickListener(this)
        view.findViewById<View>(R.id.picSearchArea).setOnClickListener(this)
        view.findViewById<View>(R.id.waterArea).apply {
            // GONE both hides the water option and removes the space it would take.
            visibility = if (isShowWater) View.VISIBLE else View.GONE
            setOnClickListener(this@MenuFoodDia)
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.handAddArea -> if (::onHand.isInitialized) onHand()
            R.id.picSearchArea -> if (::onPicSearch.isInitialized) onPicSearch()
            R.id.waterArea -> if (::onAddWater.isInitialized) onAddWater()
        }
        // Runs for every registered view, after the chosen callback has been called.
        dismiss()
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart because the dialog's window exists by then. The menu spans the full
        // width and is only as tall as its content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
