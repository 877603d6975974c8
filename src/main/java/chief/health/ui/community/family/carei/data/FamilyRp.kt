/*
 * Holds one family member's record, with extra attributes kept as code and content pairs in Atts.
 * getHeadshot reads the Headshot attribute as base64 and turns it into a circular bitmap, falling
 * back to a stock avatar chosen by OwnerSex.
 */
package chief.health.ui.community.family.carei.data

import android.content.Context
import android.graphics.Bitmap

import chief.health.R
import chief.health.ui.auth.data.AttsData
import chief.health.ui.common.Common

import java.io.Serializable

class FamilyRp(
    var FamilySId: String,
    var FamilyName: String? = null,
    var OwnerNickname: String,
    var OwnerSex: Int = 1,
    ): Serializable {

    var Atts: MutableList<AttsData> = mutableListOf<AttsData>()
        set(atts) {
            field = atts
        }

    /**
     * Scans in order and returns the first match's content, or null when no attribute has the
     * code.
     */
    fun getAttsItem(code:String): String? {
        for (i in Atts.indices) {
            if (Atts[i].code == code) return Atts[i].attCont
        }
        return null
    }

    /**
     * OwnerSex 1 picks the boy avatar, and any other value, such as 0 or 2, picks the girl avatar.
     */
    fun getHeadshot(context: Context): Bitmap {
        val result = getAttsItem("Headshot")
        if (result.isNullOrEmpty()) return if (OwnerSex==1) Common.getBitmapBySource(context,R.drawable.avatar_boy) else Common.getBitmapBySource(context,R.drawable.avatar_girl)
        
        // Return place holder if can not convert base64 to image
        return if (Common.base64ToBitmap(result) == null) {
            if (OwnerSex == 1) Common.getBitmapBySource(context, R.drawable.avatar_boy) else Common.getBitmapBySource(context, R.drawable.avatar_girl)
        } else {
            // Decodes a second time because the null check above does not keep its result.
            val bitmap = Common.base64ToBitmap(result)
            Common.transformToCircle(bitmap!!)
        }  
    }
}
