/*
 * Stands in for LINE's APNG drawable library (com.linecorp:apng, not served): decode() shows the
 * first frame of the PNG/APNG resource (the default image an APNG carries), scaled to the asked
 * size; start/stop only flag the animation as running.
 */
package com.linecorp.apng

import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.drawable.Animatable
import android.graphics.drawable.BitmapDrawable
import android.graphics.Bitmap

class ApngDrawable(resources: Resources, bitmap: Bitmap) : BitmapDrawable(resources, bitmap), Animatable {
    private var running = false
    override fun start() { running = true }
    override fun stop() { running = false }
    override fun isRunning() = running

    companion object {
        fun decode(resources: Resources, id: Int, width: Int?, height: Int?): ApngDrawable {
            val frame = BitmapFactory.decodeResource(resources, id)
            return ApngDrawable(resources, if (width != null && height != null) Bitmap.createScaledBitmap(frame, width, height, true) else frame)
        }
    }
}
