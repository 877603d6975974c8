/*
 * Provides stateless image, file, QR and device helpers, all held in a companion object so they
 * are called without an instance. Image loading follows one pattern: a bounds-only decode reads
 * the source size, calculateInSampleSize turns it into a downscale factor, a second decode
 * produces the pixels, and EXIF orientation then rotates the result upright. Conversions link
 * bitmaps with JPEG or PNG bytes and Base64 text. File creators make uniquely named temp files in
 * app-specific external directories. Nothing is shared between calls except the imageprefix
 * constant.
 */
package chief.health.ui.common

import android.bluetooth.BluetoothAdapter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.VectorDrawable
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.util.Base64
import android.util.Log

import androidx.core.content.ContextCompat
import androidx.core.graphics.createBitmap
import androidx.core.graphics.set
import androidx.exifinterface.media.ExifInterface

import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.ChecksumException
import com.google.zxing.EncodeHintType
import com.google.zxing.FormatException
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Reader
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class Common {
    companion object {
        /**
         * Shared prefix for image, TTS and video temp file names, so all three kinds begin with
         * the same text.
         */
        const val imageprefix = "TMP_"

        /**
         * True only if every entry equals PERMISSION_GRANTED; an empty array has nothing to reject
         * and also returns true.
         */
        fun checkGrantResult(grantResults: IntArray): Boolean {
            for (result in grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) return false
            }
            return true
        }

        /**
         * Halves the divisor until the width fits 300 pixels, then returns the thumbnail as
         * single-line JPEG Base64 at quality 70. For example, width 1000 gives 1000 then 500
         * (divide 2), then 250 (divide 4), so the thumbnail is 250 wide with the height also
         * divided by 4. A width of 300 or less keeps divide at 1.
         */
        fun getBase64FromPath(path: String): String {

            val bitmap = BitmapFactory.decodeFile(path)

            val width = bitmap.width
            val height = bitmap.height

            var divide = 1
            while (width / divide > 300) {
                divide *= 2
            }

            val thumImage = Bitmap.createScaledBitmap(bitmap, width / divide, height / divide, true)

            val byteArrayOutputStream = ByteArrayOutputStream()
            thumImage.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream)
            val byteArray = byteArrayOutputStream.toByteArray()

            return Base64.encodeToString(byteArray, Base64.NO_WRAP)
        }

        /**
         * Decodes the file at full resolution and rotates it upright from its EXIF orientation.
         * Returns null if reading the EXIF data throws IOException or if decoding fails.
         */
        fun getBitmapByPath(imagePath: String): Bitmap? {
            var bitmap: Bitmap? = null
            val degree: Int
            try {
                val exifInterface = ExifInterface(imagePath)
                val order = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
                )
                // Maps the EXIF orientation tag to clockwise degrees; any other value, including
                // mirrored orientations, maps to 0.
                degree =
                    if (order == ExifInterface.ORIENTATION_ROTATE_270) 270 else if (order == ExifInterface.ORIENTATION_ROTATE_180) 180 else if (order == ExifInterface.ORIENTATION_ROTATE_90) 90 else 0
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(imagePath, options)
                val realOption = BitmapFactory.Options()
                realOption.inSampleSize = 1
                // Runs after the bounds pass, so realOption.outWidth and outHeight hold the
                // decoded size that the rotation below crops to.
                bitmap = BitmapFactory.decodeFile(imagePath, realOption)
                if (order != 0 && bitmap != null) {
                    val maTrix = Matrix()
                    // createBitmap with this matrix returns a new bitmap with swapped dimensions
                    // for 90 or 270 degrees, so 4000x3000 becomes 3000x4000.
                    maTrix.preRotate(degree.toFloat())
                    bitmap = Bitmap.createBitmap(
                        bitmap,
                        0,
                        0,
                        realOption.outWidth,
                        realOption.outHeight,
                        maTrix,
                        true
                    )
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return bitmap
        }

        /**
         * PNG is lossless, so the quality argument has no effect on the output bytes.
         */
        fun bitmapByte(bmp: Bitmap, quality: Int): ByteArray {
            val output = ByteArrayOutputStream()
            bmp.compress(Bitmap.CompressFormat.PNG, quality, output)
            return output.toByteArray()
        }

        fun byteToBitmap(bytes: ByteArray): Bitmap {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        }

        /**
         * Same as the full-size overload, but the factor from calculateInSampleSize is rounded to
         * an Int inSampleSize before the real decode. The request only bounds the size; the result
         * is not scaled to exactly reqWidth by reqHeight.
         */
        fun getBitmapByPath(imagePath: String, reqWidth: Float, reqHeight: Float): Bitmap? {
            var bitmap: Bitmap? = null
            val degree: Int
            try {
                val exifInterface = ExifInterface(imagePath)
                val order = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
                )
                degree =
                    if (order == ExifInterface.ORIENTATION_ROTATE_270) 270 else if (order == ExifInterface.ORIENTATION_ROTATE_180) 180 else if (order == ExifInterface.ORIENTATION_ROTATE_90) 90 else 0
                val maTrix = Matrix()
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(imagePath, options)
                val sampleSize = calculateInSampleSize(options, reqWidth, reqHeight)
                val realOption = BitmapFactory.Options()
                realOption.inSampleSize = sampleSize.roundToInt()
                bitmap = BitmapFactory.decodeFile(imagePath, realOption)
                if (order != 0) {
                    maTrix.preRotate(degree.toFloat())
                    bitmap = Bitmap.createBitmap(
                        bitmap,
                        0,
                        0,
                        realOption.outWidth,
                        realOption.outHeight,
                        maTrix,
                        true
                    )
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return bitmap
        }

        /**
         * Returns 1 when both dimensions already fit. Otherwise it rounds each dimension's ratio
         * to the request and takes the larger. Example: 4000x3000 against 800x800 gives
         * round(3000/800)=4 and round(4000/800)=5, so 5. For 900x100, the ratios round to 1 and 0,
         * so the result stays 1. Both requests must be non-zero or the division yields infinity.
         */
        fun calculateInSampleSize(
            options: BitmapFactory.Options,
            reqWidth: Float,
            reqHeight: Float
        ): Float {
            val outHeight: Float = options.outHeight.toFloat()
            val outWidth: Float = options.outWidth.toFloat()
            var sampleSize = 1f
            if (outHeight > reqHeight || outWidth > reqWidth) {
                val widthRatio = Math.round(outHeight / reqHeight)
                val heightRatio = Math.round(outWidth / reqWidth)
                sampleSize = max(widthRatio, heightRatio).toFloat()
            }
            return sampleSize
        }

        /**
         * Vector drawables are rendered at exactly the requested size. Other resources are sampled
         * down toward the request, or decoded at full size when either requested dimension is 0 or
         * less.
         */
        fun getBitmapBySource(
            context: Context,
            resId: Int,
            reqWidth: Int,
            reqHeight: Int
        ): Bitmap? {
            val drawable = ContextCompat.getDrawable(context, resId)
            return if (drawable is VectorDrawable) {
                getBitmapByVector(drawable, reqWidth.toFloat(), reqHeight.toFloat())
            } else {
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                // Each decodeStream call consumes its stream, so the resource is opened again for
                // the real decode below.
                var inputStream = context.resources.openRawResource(resId)
                BitmapFactory.decodeStream(inputStream, null, options)
                inputStream.close()
                val inSampleSize = if (reqWidth > 0 && reqHeight > 0) {
                    calculateInSampleSize(options, reqWidth.toFloat(), reqHeight.toFloat()).roundToInt()
                } else {
                    1
                }
                val realOption = BitmapFactory.Options()
                realOption.inSampleSize = inSampleSize
                realOption.outWidth = reqWidth
                realOption.outHeight = reqHeight
                inputStream = context.resources.openRawResource(resId)
                inputStream.use { BitmapFactory.decodeStream(it, null, realOption) }
            }
        }

        /**
         * The drawable's intrinsic size is used when the resource is a vector. Raster resources
         * are decoded at full resolution, and the non-null assertion throws if decoding fails.
         */
        fun getBitmapBySource(context: Context, resId: Int): Bitmap {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            var inputStream = context.resources.openRawResource(resId)
            BitmapFactory.decodeStream(inputStream, null, options)
            inputStream.close()
            val drawable = ContextCompat.getDrawable(context, resId)
            return if (drawable is VectorDrawable) {
                getBitmapByVector(drawable, drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat())
            } else {
                val realOption = BitmapFactory.Options()
                realOption.inSampleSize = 1
                inputStream = context.resources.openRawResource(resId)
                inputStream.use { BitmapFactory.decodeStream(it, null, realOption) }!!
            }
        }

        fun getDensity(context: Context): Float {
            return context.resources.displayMetrics.density
        }

        /**
         * Rounds the requested size, for example 47.6 to 48, and stretches the drawable's bounds
         * over the whole canvas so it fills the bitmap exactly.
         */
        fun getBitmapByVector(
            vectorDrawable: VectorDrawable,
            reqWidth: Float,
            reqHeight: Float
        ): Bitmap {
            val w = reqWidth.roundToInt()
            val h = reqHeight.roundToInt()
            val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            val cacheCanvas = Canvas(bmp)
            vectorDrawable.setBounds(0, 0, cacheCanvas.width, cacheCanvas.height)
            vectorDrawable.draw(cacheCanvas)
            return bmp
        }

        /**
         * Creates an empty file named like TMP_<millis>_<random digits>.jpg, where createTempFile
         * adds the random part so that calls within the same millisecond stay unique. If
         * getExternalFilesDir returns null, createTempFile falls back to the system temp
         * directory.
         */
        @Throws(IOException::class)
        fun createImageFile(context: Context): File {
            val storageDir =
                context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) // /storage/emulated/0/Android/data
            val timeStamp = System.currentTimeMillis()
            val imageFileName: String = imageprefix + timeStamp + "_"
            return File.createTempFile(imageFileName, ".jpg", storageDir)
        }

        /**
         * Same naming scheme as createImageFile with the shared TMP_ prefix, but with a .wav
         * suffix in the app's Music directory.
         */
        @Throws(IOException::class)
        fun createTtsFile(context: Context): File {
            val storageDir =
                context.getExternalFilesDir(Environment.DIRECTORY_MUSIC) // /storage/emulated/0/Android/data
            val timeStamp = System.currentTimeMillis()
            val audioFileName: String = imageprefix + timeStamp + "_"
            return File.createTempFile(audioFileName, ".wav", storageDir)
        }

        fun createVideoFile(context: Context): File {
            val storageDir =
                context.getExternalFilesDir(Environment.DIRECTORY_MOVIES) // /storage/emulated/0/Android/data
            val timeStamp = System.currentTimeMillis()
            val imageFileName: String = imageprefix + timeStamp + "_"
            return File.createTempFile(imageFileName, ".mp4", storageDir)
        }

        @Throws(FileNotFoundException::class, IOException::class)
        fun getSmallBitmapFromUri(context: Context, uri: Uri): Bitmap {
            val resolver = context.contentResolver
            var inputStream = resolver.openInputStream(uri)
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeStream(inputStream, null, options)
            inputStream!!.close()

            val sampleSize = calculateInSampleSize(options, 800f, 800f)
            val realOption = BitmapFactory.Options()
            realOption.inSampleSize = sampleSize.roundToInt()
            inputStream = resolver.openInputStream(uri)
            var bitmap = BitmapFactory.decodeStream(inputStream, null, realOption)
            inputStream!!.close()
            try {
                // use closes this third stream even when ExifInterface throws.
                context.contentResolver.openInputStream(uri)?.use { inputStream ->
                    val exifInterface = ExifInterface(inputStream)
                    val order =
                        exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                    val degree: Int = when (order) {
                        ExifInterface.ORIENTATION_ROTATE_270 -> 270
                        ExifInterface.ORIENTATION_ROTATE_180 -> 180
                        ExifInterface.ORIENTATION_ROTATE_90 -> 90
                        else -> 0
                    }
                    if (order != 0) {
                        val maTrix = Matrix()
                        maTrix.preRotate(degree.toFloat())
                        bitmap = Bitmap.createBitmap(
                            bitmap!!,
                            0,
                            0,
                            realOption.outWidth,
                            realOption.outHeight,
                            maTrix,
                            true
                        )
                    }
                }

            } catch (e: IOException) {
                e.printStackTrace()
            }
            return bitmap!!
        }

        /**
         * Converts the bitmap to ARGB ints, binarizes the luminance and lets MultiFormatReader try
         * every supported barcode format, not only QR. Not-found, checksum and format failures are
         * logged and all yield null.
         */
        fun scanQRImage(bMap: Bitmap): String? {

            var contents: String? = null

            val intArray = IntArray(bMap.width * bMap.height)
            //copy pixel data from the Bitmap into the 'intArray' array
            bMap.getPixels(intArray, 0, bMap.width, 0, 0, bMap.width, bMap.height)

            val source = RGBLuminanceSource(bMap.width, bMap.height, intArray)
            val bitmap = BinaryBitmap(HybridBinarizer(source))

            val reader: Reader = MultiFormatReader()
            try {
                val result = reader.decode(bitmap)
                contents = result.text
            } catch (e: NotFoundException) {
                Log.v("QQQ", "exception")
            } catch (e: ChecksumException) {
                Log.v("QQQ", "exception")
            } catch (e: FormatException) {
                Log.v("QQQ", "exception")
            }
            return contents
        }

        fun urlEncode(oriString: String): String {
            // Form-style encoding, so a space becomes "+" and non-ASCII characters become UTF-8
            // percent escapes.
            return URLEncoder.encode(oriString, StandardCharsets.UTF_8.toString())
        }

        fun base64ToBitmap(base64: String): Bitmap? {
            // Strips a data-URI header such as "data:image/png;base64,"; with no comma,
            // substringAfter returns the whole string unchanged. Returns null when the bytes are
            // not a decodable image.
            val copy = base64.substringAfter(",")
            val decodedString = Base64.decode(copy, Base64.NO_WRAP)
            return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
        }


        fun bitmap2Base64(rt: Bitmap, quality: Int): String {
            val outputStream = ByteArrayOutputStream()
            rt.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
            val byteArray = outputStream.toByteArray()

            // NO_WRAP keeps the output on one line without newlines.
            return Base64.encodeToString(byteArray, Base64.NO_WRAP)
        }

        /**
         * Center-crops to a square and draws it as an anti-aliased circle, leaving the corners
         * transparent where the config allows. Example: 400x300 gives size 300, x=50, y=0 and
         * radius 150. The caller's bitmap is always recycled, either here or as squaredBitmap
         * below, so it must not be used afterward.
         */
        fun transformToCircle(source: Bitmap): Bitmap {
            val size = min(source.width, source.height)

            val x = (source.width - size) / 2
            val y = (source.height - size) / 2

            val squaredBitmap = Bitmap.createBitmap(source, x, y, size, size)

            val bitmap =
                Bitmap.createBitmap(size, size, source.config!!) // 原始と同じConfigでレフェレンスを受け取る

            // createBitmap may return the source itself when the crop covers it exactly, so it is
            // recycled here only when it is a separate copy.
            if (squaredBitmap != source) {
                source.recycle()
            }

            val canvas = Canvas(bitmap)

            val paint = Paint()
            val shader =
                BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            paint.shader = shader
            paint.isAntiAlias = true

            val r = size / 2f
            canvas.drawCircle(r, r, r, paint) // 円の中心座標と半径

            // The shader has already drawn into the result, so the cropped square is no longer
            // needed.
            squaredBitmap.recycle()

            return bitmap
        }

        /**
         * mkdir creates only the last path level. The non-null assertion throws when external
         * storage is unavailable and getExternalFilesDir returns null.
         */
        fun getExternalDocumentDir(context: Context): File {
            val file =
                context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) //returned file may not exist
            if (!file!!.exists()) {
                file.mkdir()
            }
            return file
        }

        fun isBlueToothEnable(): Boolean {
            val adapter = BluetoothAdapter.getDefaultAdapter()
            // Returns false on devices with no Bluetooth adapter, as well as when the adapter is
            // turned off.
            return adapter != null && adapter.isEnabled
        }

        fun isFileBiggerThan(file: File, mb: Int): Boolean =
            file.length() > mb * 1024L * 1024L

        /**
         * Encodes text as a QR matrix with the given quiet-zone margin and error-correction level,
         * then paints each module black or white. The bitmap takes its size from the returned
         * matrix rather than from size directly.
         */
        fun generateQrBitmap(
            text: String,
            size: Int = 512,
            margin: Int = 1,
            ecc: ErrorCorrectionLevel = ErrorCorrectionLevel.M
        ) : Bitmap {

            val hints = mapOf(
                EncodeHintType.MARGIN to margin,               // 余白（0〜4など）
                EncodeHintType.ERROR_CORRECTION to ecc         // L/M/Q/H
            )
            val writer = QRCodeWriter()
            val matrix = writer.encode(text, BarcodeFormat.QR_CODE, size, size, hints)
            val w = matrix.width
            val h = matrix.height
            val bmp = createBitmap(w, h)
            var x = 0
            while (x < w) {
                var y = 0
                while (y < h) {
                    bmp[x, y] = if (matrix[x, y]) Color.BLACK else Color.WHITE
                    y++
                }
                x++
            }
            return bmp
        }
    }

}
