/*
 * Filters the Data goods list: items whose code lowercases to a listed code are lowercased in
 * place, then only codes starting with lowercase chief go into a new list.
 */
package chief.health.retrofit

import chief.health.ui.member.trade.data.GoodData

import io.reactivex.rxjava3.functions.Function

import java.util.Locale

// 指定商品编码统一转小写，只保留 chief 开头的商品
internal object GoodsMapper : Function< Map<String, List<GoodData>>, List<GoodData> > {

    override fun apply(response: Map<String, List<GoodData>>): List<GoodData> {

        val data = response["Data"]!!

        GoodData()

        data.forEach {

            val list = listOf("chief_8002", "chief_8003")
            // Example: CHIEF_8003 becomes chief_8003 and passes the filter below, while CHIEF_9000
            // keeps its case and is dropped.
            if (list.contains(it.prodCode?.lowercase(Locale.ROOT)))
                it.prodCode = it.prodCode!!.lowercase(Locale.ROOT)

        }

        val list = ArrayList<GoodData>()

        val sub = data.filter {

            // The prefix test is case-sensitive, and a null prodCode compares false, so that item
            // is excluded.
            it.prodCode?.startsWith("chief") == true

        }

        list.addAll(sub)

        return list

    }

}
