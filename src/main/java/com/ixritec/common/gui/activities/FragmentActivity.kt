/*
 * Hosts one fragment, picked by the TAG extra from a table of tag-to-factory entries, and passes
 * the intent's extras on as its arguments. A pay-system parcel, if one is given, is kept in ps for
 * the blackmarket fragment, whose factory reads it when called. The activity also owns a
 * flip-style loading dialog that is built in onCreate and later shown or dismissed through doOnUi.
 */
package com.ixritec.common.gui.activities

import android.os.Bundle

import com.ixritec.common.R
import com.ixritec.common.gui.base.BaseActivity
import com.ixritec.common.gui.base.BaseFragment
import com.ixritec.common.gui.fragments.BlackmarketFragment
import com.ixritec.common.network.models.profile.PaySystemDto
import com.taishi.flipprogressdialog.FlipProgressDialog

class FragmentActivity : BaseActivity() {

    /**
     * Each value is a factory, so every lookup builds a new fragment. The blackmarket entry is a
     * lambda that reads ps at call time, so ps has to be set before it runs.
     */
    private val fragmentsTags = hashMapOf<String, () -> BaseFragment>(
        Pair("ACCOUNT_FRAGMENT", AccountFragmentFactory),
        Pair("EVENTS", EventsFragmentFactory),
        Pair("CHEST", ChestFragmentFactory),
        Pair("BONUS_CODE", BonusCodeFragmentFactory),
        Pair("CYBERSPORT", CyberSportFragmentFactory),
        Pair("CASHBACK", CashbackFragmentFactory),
        Pair("SUPPORT", SupportFragmentFactory),
        Pair("FAQ", FaqFragmentFactory),
        Pair("PRIVACY", PrivacyFragmentFactory),
        Pair("USER_AGREEMENT", UserAgreementFragmentFactory),
        Pair("OFFERWALLS", OfferwallsFragmentFactory),
        Pair("ENTER_BONUS_CODE", EnterBonusCodeFragmentFactory),
        Pair("BLACKMARKET") { BlackmarketFragment.create(ps) },
    )

    private var loadingDialog: FlipProgressDialog? = null
    private var ps: PaySystemDto? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)
        initLoadingDialog()

        // TAG is read and then removed from the intent, so the extras handed to the fragment below
        // carry PAY_SYSTEM and any other extras but not TAG.
        val tag = intent.extras?.getString("TAG")
        ps = intent.extras?.getParcelable("PAY_SYSTEM") as PaySystemDto?
        intent.removeExtra("TAG")

        // Nothing is shown when the tag is PAY_SYSTEM and there is no parcel. An unknown or null
        // tag also adds nothing, because find returns null and the container stays empty.
        if (!(ps == null && tag == "PAY_SYSTEM")) {

            fragmentsTags.entries
                .find { it.key == tag }
                ?.toPair()?.apply {
                    // After recreation the fragment manager restores the fragment itself, so
                    // adding it again would stack a second copy.
                    if (savedInstanceState == null) {
                        supportFragmentManager.run {
                            beginTransaction().apply {
                                // first is the map key, which is also used as the fragment's tag,
                                // and second() calls the factory.
                                replace(R.id.container, second()
                                    .apply { arguments = intent.extras }, first
                                )
                                commit()
                            }
                        }
                    }
                }
        }
    }

    /**
     * This must run before showLoadingDialog, because until then loadingDialog is null and showing
     * does nothing.
     */
    private fun initLoadingDialog() {
        /** Init FlipProgressDialog **/
        val imagesList = listOf(R.drawable.ic_base_loading_dialog, R.drawable.ic_base_loading_dialog_full)
        // Back and outside touches cannot cancel the dialog, so only dismissLoadingDialog removes
        // it.
        loadingDialog = FlipProgressDialog().apply {
            setImageList(imagesList)
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            setDimAmount(0.5f) //Range in 0~1
            setBorderStroke(0) //In Dp
            setCornerRadius(16) //In Dp
            setImageSize(200) //In Dp
            setImageMargin(10) //In Dp
            setOrientation("rotationY") //Only rotation(Y/X) supported
            setDuration(600) //In millisecond
            setStartAngle(0.0f)
            setEndAngle(180.0f)
            setMinAlpha(0.0f)
            setMaxAlpha(1.0f)
        }
    }

    fun showLoadingDialog() {
        doOnUi {
            val dialog = loadingDialog
            // Skipped when already added, so repeated calls never show it twice. The show is
            // committed at once, so a second call in the same turn sees it added.
            if (dialog != null && !dialog.isAdded) {
                dialog.show(fragmentManager, "")
                fragmentManager.executePendingTransactions()
            }
        }
    }

    /**
     * If the dialog was never built, the call does nothing.
     */
    fun dismissLoadingDialog() {
        doOnUi {
            loadingDialog?.dismiss()
        }
    }
}
