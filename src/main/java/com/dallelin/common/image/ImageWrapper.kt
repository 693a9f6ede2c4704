package com.dallelin.common.image

import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.Executors

/**
 * Shows an image in an ImageView: a drawable resource (Int) at once, or a picture at a URL (String),
 * loaded in the background with the placeholder shown meanwhile and kept if loading fails.
 * shape 1 shows a URL picture as a circle.
 */
object ImageWrapper {
    private val client = OkHttpClient()
    private val executor = Executors.newFixedThreadPool(2)
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun load(view: ImageView, source: Any?, placeholder: Int, shape: Int) {
        view.tag = source
        when (source) {
            is Int -> view.setImageResource(source)
            is String -> {
                view.setImageResource(placeholder)
                executor.execute {
                    val bitmap = try {
                        client.newCall(Request.Builder().url(source).build()).execute().use { response ->
                            response.body()?.bytes()?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
                        }
                    } catch (e: Exception) {
                        null
                    } ?: return@execute
                    mainHandler.post {
                        // The view may show another item by now (recycled rows).
                        if (view.tag != source) return@post
                        if (shape == 1) {
                            view.setImageDrawable(RoundedBitmapDrawableFactory.create(view.resources, bitmap).apply { isCircular = true })
                        } else {
                            view.setImageBitmap(bitmap)
                        }
                    }
                }
            }
            else -> view.setImageResource(placeholder)
        }
    }
}
