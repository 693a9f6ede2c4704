/*
 * Feeds raw text messages straight into ExchangeSubscriber and PriceSubscriber through onNext,
 * without a socket. It checks where each message lands: preferences, RequestSender's LiveData, the
 * LiveDataBus channels, or AppManager's price map. Each test idles the main looper before reading,
 * so values posted there have been delivered.
 */
package com.mw.mars.marswallet.core.subscriber

import android.os.Looper
import com.dhh.websocket.WebSocketInfo
import com.dhh.websocket.WebSocketSubscriber
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.entities.ExchangeDetail
import com.mw.mars.marswallet.core.entities.exchange_res.QueryRateResponse
import com.mw.mars.marswallet.core.helpers.PreferencesManager
import com.mw.mars.marswallet.core.request.RequestSender
import com.mw.mars.marswallet.core.utils.LiveDataBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.math.BigDecimal

/** What the swap socket and the price socket do with the messages they receive. */
@RunWith(RobolectricTestRunner::class)
class SubscribersTest {
    private val swap = ExchangeSubscriber()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A text message, as the websocket hands it to its subscriber. */
    private fun WebSocketSubscriber.receive(text: String) =
        onNext(WebSocketInfo::class.java.declaredConstructors[0].apply { isAccessible = true }.newInstance(null, text, null, false, false) as WebSocketInfo)

    @Test
    fun swapMessagesGoToTheirChannels() {
        // A cmd 1 hash is stored in preferences without an idle.
        swap.receive("""{"cmd":1,"code":0,"data":{"hash":"h1"}}""")
        assertEquals("h1", PreferencesManager.getString("EXCHANGE_HASH"))

        // cmd 3 sets verifyLiveData true, cmd 7 posts the rate, cmd 11 posts the first of its
        // orders (s1), and cmd 15 with code 4 posts false.
        swap.receive("""{"cmd":3,"code":0}""")
        swap.receive("""{"cmd":7,"code":0,"data":{"rate":"2.5","srcFee":"0.1","destFee":"0.2"}}""")
        swap.receive("""{"cmd":11,"code":0,"data":{"orders":[{"swapId":"s1"},{"swapId":"s2"}]}}""")
        swap.receive("""{"cmd":15,"code":4}""")
        idle()
        assertEquals(true, RequestSender.instance.verifyLiveData.value)
        assertEquals("2.5", (LiveDataBus.instance.with("exchangeRate").value as QueryRateResponse).rate)
        assertEquals("s1", (LiveDataBus.instance.with("exchangeProgressResponse").value as ExchangeDetail).swapId)
        assertEquals(false, LiveDataBus.instance.with("exchangeOptAddrResponse").value)
    }

    @Test
    fun emptyCoinListsAndBadMessagesPostNothing() {
        // Neither an empty coin list nor unparsable text posts to exchangeCoinList.
        swap.receive("""{"cmd":5,"code":0,"data":{"coinList":[]}}""")
        swap.receive("not json")
        idle()
        assertNull(LiveDataBus.instance.with("exchangeCoinList").value)
    }

    @Test
    fun socketStateFollowsTheConnection() {
        // Completion of the stream sets the socket status to DISCONNECT.
        swap.onCompleted()
        idle()
        assertEquals(SocketStatus.DISCONNECT, RequestSender.instance.socketStatus.value)
    }

    @Test
    fun pricesAreConvertedThroughTheBaseCoin() {
        val prices = PriceSubscriber()
        AppManager.height = 0
        // ZYL/ZYLT at 2 gives ZYL a price of 2; ABC/ZYL at 3 is carried through ZYL to 3 × 2 = 6;
        // a name without a pair is left out.
        prices.receive("""{"time":10,"code":0,"data":[{"name":"ZYL/ZYLT","price":"2"},{"name":"ABC/ZYL","price":"3"},{"name":"BAD","price":"9"}]}""")
        idle()
        val map = AppManager.tokenPriceLiveData.value!!
        assertEquals(BigDecimal("2"), map["ZYL"])
        assertEquals(BigDecimal("6"), map["ABC"])
        assertNull(map["BAD"])

        // an older message changes nothing
        prices.receive("""{"time":5,"code":0,"data":[{"name":"ABC/ZYL","price":"100"}]}""")
        idle()
        assertEquals(BigDecimal("6"), AppManager.tokenPriceLiveData.value!!["ABC"])
    }
}
