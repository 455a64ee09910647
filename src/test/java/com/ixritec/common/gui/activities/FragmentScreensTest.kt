/*
 * Defines Host helpers shared with AccountFragmentTest, then tests the FragmentActivity screens
 * chosen by the TAG extra: chest, bonus code, events paging, cybersport, cashback, support and web
 * pages, offerwalls, provider init reports, blackmarket and an unknown tag. Most tests sign in
 * first, which starts the backend and requires startApp to end on MainActivity. They then open a
 * screen and poll with waitFor until a view shows the answer. Amounts are kept in cents and
 * printed through coins, so 150 becomes "1.50 coins".
 */
package com.ixritec.common.gui.activities

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixritec.common.R
import com.ixritec.common.gui.adapter.BaseRecyclerAdapter
import com.ixritec.common.gui.dialog.OffersDialog
import com.ixritec.common.network.Network
import com.ixritec.common.network.models.blackmarket.BlackmarketTryRequest
import com.ixritec.common.network.models.profile.PaySystemDto
import com.ixritec.common.providers.OfferProvider
import com.ixritec.common.providers.OfferProviderController
import com.ixritec.common.providers.OfferProviderManager
import com.ixritec.common.util.preferences.Preferences
import com.ixritec.common.util.preferences.UserPreferences
import com.taishi.flipprogressdialog.FlipProgressDialog
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.Host
import java.net.URL

/**
 * Starts the backend, sets the account and requires startApp to end on MainActivity, so every
 * screen opened afterwards is signed in.
 */
internal fun Host.signIn(account: String) {
    Host.startBackend()
    this.account = account
    assertEquals("MainActivity", startApp().javaClass.simpleName)
}

/**
 * Builds a FragmentActivity intent with TAG set to the given tag. The extras lambda is applied
 * last, so it can add or override extras before launch.
 */
internal fun Host.open(tag: String, extras: Intent.() -> Unit = {}): Activity =
    launch(Intent(RuntimeEnvironment.getApplication(), FragmentActivity::class.java).putExtra("TAG", tag).apply(extras))

/**
 * Calls run(50) until the condition holds or 15 seconds of wall-clock time pass, then asserts the
 * condition once more. Because the condition is evaluated again, any side effects in it, such as
 * the scroll in the events test, also run again.
 */
internal fun Host.waitFor(what: () -> Boolean) {
    val end = System.currentTimeMillis() + 15000
    while (!what() && System.currentTimeMillis() < end) run(50)
    assertTrue(what())
}

internal fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

internal fun Activity.click(id: Int) = findViewById<View>(id).performClick()

/**
 * Converts cents to coins with two decimals: 150 gives 1.5, printed as "1.50 coins".
 */
internal fun coins(cents: Long) = "%.2f coins".format(cents / 100.0)

@RunWith(RobolectricTestRunner::class)
class FragmentScreensTest {
    private val host = Host()

    // Gathers the screen text with Host.screenText and requires each part to appear in it, using
    // the whole text as the failure message.
    private fun screen(a: Activity, vararg parts: String) {
        val text = Host.screenText(a)
        parts.forEach { assertTrue(text, text.contains(it)) }
    }

    @Test
    fun chestInfoThenAttemptsChangeBalanceByPaymentMinusPrice() {
        host.signIn("frag-chest@example.com")
        val a = host.open("CHEST")
        host.waitFor { a.findViewById<View>(R.id.chest_open_btn).isEnabled }
        screen(a, "Jackpot: 1000.00 coins (chance 0.01%)")
        // Sign-in leaves 100 cents. The first chest costs 0 and the second costs 100.
        var balance = 100L
        for (price in listOf(0L, 100L)) {
            screen(a, "Price: " + coins(price))
            a.click(R.id.chest_open_btn)
            host.waitFor { a.findViewById<View>(R.id.chest_open_btn).isEnabled }
            // Parses the prize text's "+X.YY" back into cents: "+1.25" gives 1 * 100 + 25 = 125,
            // and no match counts as 0.
            val paid = Regex("\\+(\\d+)\\.(\\d\\d)").find(a.text(R.id.chest_prize_tv))
            // The expected balance changes by prize minus price each round, and the screen's
            // balance text must match it.
            balance += (paid?.let { it.groupValues[1].toLong() * 100 + it.groupValues[2].toLong() } ?: 0L) - price
            screen(a, "Balance: " + coins(balance))
        }
    }

    @Test
    fun bonusCodeAcceptedOnceThenRefused() {
        host.signIn("frag-bonus@example.com")
        var a = host.open("BONUS_CODE")
        // The lowercase code is accepted here, and the same code in capitals is refused below
        // under ENTER_BONUS_CODE.
        a.findViewById<EditText>(R.id.bonus_code_et).setText("welcome")
        a.click(R.id.bonus_code_btn)
        host.waitFor { a.text(R.id.bonus_code_result_tv).isNotEmpty() }
        // 100 cents from sign-in plus 100 from the code gives 2.00 coins.
        screen(a, "Code accepted: +1.00 coins. Balance: 2.00 coins")
        a = host.open("ENTER_BONUS_CODE")
        a.findViewById<EditText>(R.id.bonus_code_et).setText("WELCOME")
        a.click(R.id.bonus_code_btn)
        host.waitFor { ShadowToast.getTextOfLatestToast() == "This bonus code was already used" }
        // The refused code leaves the result view empty, and the refusal is shown only as a toast.
        assertEquals("", a.text(R.id.bonus_code_result_tv))
    }

    @Test
    fun eventsPagesLoadMoreWithBeforeUntilAnEmptyPage() {
        host.signIn("frag-events@example.com")
        // 22 events: the welcome bonus, a bonus code and 20 paid tries.
        runBlocking {
            // runBlocking calls the Network functions directly to create history before the screen
            // opens; each of the 20 tries must succeed.
            Network.useBonusCode("WELCOME")
            repeat(20) { assertTrue(Network.blackmarketTry(BlackmarketTryRequest(1))!!.isSuccessful) }
        }
        val a = host.open("EVENTS")
        val rv = a.findViewById<RecyclerView>(R.id.events_rv)
        val adapter = rv.adapter as BaseRecyclerAdapter<*, *>
        // At least 20 items must arrive before the newest entries are checked.
        host.waitFor { adapter.realItemCount >= 20 }
        screen(a, "Blackmarket try Game card (60 UC)", "-0.10 coins")
        // Each check scrolls 5000 pixels, which drives the list to load further pages until
        // canRequest turns false. A total of 22 then shows every event was loaded exactly once.
        host.waitFor { rv.scrollBy(0, 5000); !adapter.canRequest }
        assertEquals(22, adapter.realItemCount)
        screen(a, "Bonus code WELCOME", "Welcome bonus")
    }

    @Test
    fun cybersportStreamsThenStartPutsTheUserInTheTop() {
        host.signIn("frag-cyber@example.com")
        val a = host.open("CYBERSPORT")
        host.waitFor { a.findViewById<View>(R.id.cybersport_start_btn).isEnabled }
        // The first stream must be checked before anything is clicked.
        assertTrue(a.findViewById<ListView>(R.id.cybersport_streams_lv).isItemChecked(0))
        screen(a, "ProSniper (", "ChickenDinner (", "ZoneRunner (")
        a.click(R.id.cybersport_start_btn)
        host.waitFor { a.text(R.id.cybersport_status_tv).isNotEmpty() }
        // matchEntire with !! fails the test if the status differs from this exact form. The
        // captured place must then appear in the top list with the user's name and 10 points.
        val place = Regex("Watching ProSniper: place (\\d+), 10 points")
            .matchEntire(a.text(R.id.cybersport_status_tv))!!.groupValues[1]
        host.waitFor { a.text(R.id.cybersport_top_tv).contains("$place. ${UserPreferences.userName.getString()}: 10") }
    }

    @Test
    fun cashbackStateStartAndTakeRefusedWithNothingEarned() {
        host.signIn("frag-cashback@example.com")
        val a = host.open("CASHBACK")
        host.waitFor { a.text(R.id.cashback_state_tv).isNotEmpty() }
        screen(a, "Cashback is not active", "Balance: 1.00 coins")
        // Take is disabled before cashback starts.
        assertFalse(a.findViewById<View>(R.id.cashback_take_btn).isEnabled)
        a.click(R.id.cashback_start_btn)
        host.waitFor { !a.findViewById<View>(R.id.cashback_start_btn).isEnabled }
        // Only the prefix is checked, because the text continues after the trailing ", ".
        screen(a, "Cashback 10%: spent 0.00 coins, back 0.00 coins, ")
        a.click(R.id.cashback_take_btn)
        // Taking cashback right after the start, with nothing spent, is refused with this toast.
        host.waitFor { ShadowToast.getTextOfLatestToast() == "No cashback to take yet" }
    }

    @Test
    fun supportMailAndWebPages() {
        // No sign-in happens here: the backend is started and userId is written directly, so the
        // mail subject carries "U77".
        Host.startBackend()
        Preferences.userId.putString("U77")
        val a = host.open("SUPPORT")
        a.findViewById<EditText>(R.id.support_message_et).setText("Hello")
        a.click(R.id.support_mail_btn)
        host.run(100)
        var mail = host.outside.last()
        // The mail may arrive inside a chooser or on its own, and it is unwrapped in either case.
        if (mail.action == Intent.ACTION_CHOOSER) mail = mail.getParcelableExtra(Intent.EXTRA_INTENT)!!
        assertArrayEquals(arrayOf("support@example.com"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT)!!.contains("user id - U77"))
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains("MESSAGE: Hello"))
        for ((tag, path) in listOf("FAQ" to "faq", "PRIVACY" to "privacy-policy", "USER_AGREEMENT" to "agreement")) {
            val web = host.open(tag).findViewById<WebView>(R.id.web_page_wv)
            // Each tag must load api.host + "/pubg-codes/" + path. That URL is then read with
            // URL.readText, and the page must start with the given HTML.
            assertEquals(System.getProperty("api.host") + "/pubg-codes/" + path, shadowOf(web).lastLoadedUrl)
            assertTrue(URL(shadowOf(web).lastLoadedUrl).readText().startsWith("<html><body><h1>"))
        }
    }

    @Test
    fun offerwallsDialogListsReadyProvidersAndATapShowsThatWall() {
        host.signIn("frag-offers@example.com")
        val manager = OfferProviderManager.getInstance()
        val pollfish = manager.getProviderController(OfferProvider.POLLFISH)
        // Every provider with a wall lists it once its init is done; the Unity Ads one has none.
        host.waitFor { manager.availableOfferProviders.size == 6 }
        // ready is captured before the dialog opens, so the row order and the later removal are
        // compared against this list.
        val ready = manager.availableOfferProviders
        host.open("OFFERWALLS")
        val dialog = ShadowDialog.getLatestDialog() as OffersDialog
        assertTrue(dialog.isShowing)
        val list = dialog.findViewById<ListView>(R.id.offersListView)
        // The dialog rows must show the provider names in the same order as
        // availableOfferProviders.
        assertEquals(ready.map { it.name }, (0 until list.adapter.count).map { list.adapter.getItem(it).toString() })
        // Tapping the chosen provider's row must remove exactly that provider from the available
        // list; ready - pollfish drops that one element.
        shadowOf(list).performItemClick(ready.indexOf(pollfish))
        host.run(100)
        assertEquals(ready - pollfish, manager.availableOfferProviders)
    }

    @Test
    fun initializeAllReportsEachProviderOnceAllListedHaveSettled() {
        // A fresh manager is used instead of getInstance, so the only reports are those from this
        // call.
        val manager = OfferProviderManager()
        val reports = mutableListOf<Pair<OfferProviderController, Boolean>>()
        manager.setOfferCallback(object : OfferProviderController.OfferCallback {
            override fun onInitDone(provider: OfferProviderController, success: Boolean) {
                reports += provider to success
            }
            override fun onVideoAvailable(provider: OfferProviderController, success: Boolean) {}
            override fun onOfferwallAvailable(provider: OfferProviderController, success: Boolean) {}
        }, true)
        // Both report at once, the first before the second is visited.
        manager.updateCredentials(host.open("NO_SUCH_TAG"),
            linkedMapOf("ADGEM" to mapOf("appId" to "gem"), "ADGATE" to mapOf("appId" to "gate")), null)
        // Each listed provider must report exactly once with success true, in map order.
        assertEquals(listOf(OfferProvider.ADGEM, OfferProvider.ADGATE).map { manager.getProviderController(it) to true }, reports)
    }

    @Test
    fun blackmarketInfoThenTryCostsThePrice() {
        host.signIn("frag-black@example.com")
        // The screen receives PaySystemDto(1) as the PAY_SYSTEM extra.
        val a = host.open("BLACKMARKET") { putExtra("PAY_SYSTEM", PaySystemDto(1)) }
        host.waitFor { a.text(R.id.blackmarket_info_tv).isNotEmpty() }
        screen(a, "Game card (60 UC): price 0.10 coins, chance 10.00%. Balance: 1.00 coins")
        a.click(R.id.blackmarket_try_btn)
        host.waitFor { a.text(R.id.blackmarket_result_tv).isNotEmpty() }
        // A price of 0.10 coins is 10 cents, so one try takes the balance from 100 to 90 cents
        // whatever the result.
        screen(a, "Game card (60 UC): price 0.10 coins, chance 10.00%. Balance: 0.90 coins")
        // Either result is allowed, and a won code is 12 word characters.
        assertTrue(a.text(R.id.blackmarket_result_tv).matches(Regex("No luck this time|You won a code: \\w{12}")))
    }

    @Test
    fun unknownTagLeavesTheContainerEmpty() {
        val a = host.open("NO_SUCH_TAG") as FragmentActivity
        host.run(100)
        // An unknown tag adds no fragment and does not finish the activity.
        assertTrue((a as AppCompatActivity).supportFragmentManager.fragments.isEmpty())
        assertFalse(a.isFinishing)
        // Two shows in one turn add the dialog once.
        a.showLoadingDialog()
        a.showLoadingDialog()
        host.run(100)
        // FlipProgressDialog is counted in the framework fragmentManager, not in the
        // supportFragmentManager checked above.
        assertEquals(1, a.fragmentManager.fragments.count { it is FlipProgressDialog })
        a.dismissLoadingDialog()
        host.run(100)
        assertFalse(a.fragmentManager.fragments.any { it is FlipProgressDialog })
    }
}
