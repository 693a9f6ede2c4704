/*
 * Takes the rows returned by the chart request, logs each row, and posts the whole result to the
 * given LiveData as a JSON array string.
 */
package com.mw.mars.marswallet.screens.market

import androidx.lifecycle.MutableLiveData
import com.mw.mars.marswallet.core.utils.LogUtils.Logger
import io.reactivex.functions.Consumer
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONException

internal class QuotationChartConsumer(private val formatterRef: Ref.ObjectRef<SimpleDateFormat>, private val liveData: MutableLiveData<String>) : Consumer<Array<Array<String>>> {
    @Throws(JSONException::class)
    override fun accept(t: Array<Array<String>>) {
        val data = JSONArray(t)
        for (arr in t) {
            // Column 0 is read as epoch milliseconds, or 0 when it is not a number, and column 3
            // is logged as the price, so each row needs at least four columns.
            Logger.log("quotationChart, 分时图数据：size=" + data.length().toString() + ", time=" + formatterRef.element!!.format(Date(arr[0].toLongOrNull() ?: 0L)) + ", price=" + arr[3])
        }
        liveData.postValue(data.toString())
    }
}
