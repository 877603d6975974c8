/*
 * Lists food search results, each showing a name, a serving and calorie line, and a favourite
 * heart. The two click lambdas are lateinit, so they must be set through the chainable setters
 * before any row is tapped, or reading them throws UninitializedPropertyAccessException. setDatas
 * replaces the list. getDatas returns the live backing list, whose Food objects are changed in
 * place when a heart is tapped.
 */
package chief.health.ui.record.food.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import chief.health.R
import chief.health.ui.record.food.data.Food

import java.util.ArrayList

class TextSearchFoodAdapter : RecyclerView.Adapter<ViewHolder>() {
    protected var mDatas: MutableList<Food> = ArrayList()

    /**
     * Returns this so the setters can be chained, for example setOnItemClick { }.setOnHeartClick {
     * }.
     */
    fun setOnItemClick(onItemClick: (Food)->Unit): TextSearchFoodAdapter {
        this.onItemClick = onItemClick
        return this
    }

    private lateinit var onItemClick: (Food) -> Unit

    fun setOnHeartClick(onHeartClick: (Food)->Unit): TextSearchFoodAdapter {
        this.onHeartClick = onHeartClick
        return this
    }

    private lateinit var onHeartClick: (Food)->Unit

    fun setDatas(newDatas: List<Food>) {
        mDatas.clear()
        mDatas.addAll(newDatas)
        notifyDataSetChanged()
    }

    fun getDatas(): List<Food> {
        return mDatas
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_text_search_food_item, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val myHolder = holder as MyViewHolder
        val data: Food = mDatas[position]
        val adapter = this
        myHolder.name.text = data.FOOD_NAME

        // The weight is left out when it is null, "0" or "-". Otherwise it is placed between the
        // serve and the calories, as in "每" + serve + " 200 g, " + calories + " 大卡".
        if( data.WEIGHT==null || data.WEIGHT=="0" || data.WEIGHT=="-" ) {
            myHolder.content.text = "每" + data.SERVE + " " + data.CALORIES + " 大卡"
        } else {
            myHolder.content.text = "每" + data.SERVE + " " + data.WEIGHT +" g, "+ data.CALORIES + " 大卡"
        }

        if (data.isFavor) {
            myHolder.imageview_heart.setImageResource(R.drawable.icon_heart_full)
        } else {
            myHolder.imageview_heart.setImageResource(R.drawable.icon_heart_empty)
        }

        // Flips isFavor on the shared Food, rebinds this row so the icon changes, and then reports
        // the food with its new state to onHeartClick.
        myHolder.imageview_heart.setOnClickListener {
            data.isFavor = !data.isFavor
            adapter.notifyItemChanged(position)
            adapter.onHeartClick(data)
        }

        // Looks up the food again at the position captured when the row was bound.
        holder.itemView.setOnClickListener { adapter.onItemClick(adapter.mDatas[position]) }
    }



    /**
     * Looks up the three child views once per holder, so binding only assigns values to them.
     */
    inner class MyViewHolder(view: View) : ViewHolder(view) {
        var name: TextView
        var content: TextView
        var imageview_heart: ImageView


        init {
            name = view.findViewById(R.id.name)
            content = view.findViewById(R.id.content)
            imageview_heart = view.findViewById(R.id.imageview_heart)
        }
    }
}
