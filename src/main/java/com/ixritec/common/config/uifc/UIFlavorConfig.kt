/*
 * Holds, for each screen, the ordered list of flavor UI tweaks that the screen adds and applies to
 * its views, as AgreementActivity does with agreementUifc. An empty list leaves that screen as its
 * layout defines it.
 */
package com.ixritec.common.config.uifc

import com.ixritec.common.R

object UIFlavorConfig {
    /**
     * This is a getter, not a stored value, so each list built below gets its own BackgroundUifc
     * instance instead of sharing one.
     */
    private val defaultBackgroundUifc: IUiFlavorConfigurable
        get() = BackgroundUifc(R.drawable.actionbar_background, 4930351)
    /**
     * Same drawable and number as the default but with forceSet on, and it is used only for the
     * invite-code screen.
     */
    private val forceBackgroundUifc: IUiFlavorConfigurable
        get() = BackgroundUifc(R.drawable.actionbar_background, 4930351, forceSet = true)

    val promoCodeUifc = listOf(
        defaultBottomImageUifc(PromoScreen),
        PromoUifc(),
        defaultBackgroundUifc
    )
    val inviteCodeUifc = listOf(
        defaultBottomImageUifc(InviteCodeScreen),
        InviteCodeUifc(),
        forceBackgroundUifc
    )
    val helpUifc = listOf(defaultBackgroundUifc)
    val inviteUifc = listOf(
        defaultBottomImageUifc(InviteScreen),
        defaultBackgroundUifc
    )
    /**
     * The main screen uses its own background drawable with forceSet, and it also moves its play
     * button through TwitchButtonUifc.
     */
    val mainUifc: List<IUiFlavorConfigurable> = listOf(
        BackgroundUifc(R.drawable.actionbar_background_main, 4930351, forceSet = true),
        TwitchButtonUifc()
    )
    val accountUifc = listOf(defaultBackgroundUifc)
    val payoutsUifc = listOf(defaultBackgroundUifc)
    val chestUifc = listOf(defaultBackgroundUifc)
    val cashbackUifc = listOf(defaultBackgroundUifc)
    /**
     * These empty lists give their screens no flavor tweaks at all.
     */
    val blackmarketUifc = emptyList<IUiFlavorConfigurable>()
    val cybersportUifc = listOf(defaultBackgroundUifc)
    val offerwallsUifc = listOf(defaultBackgroundUifc)
    val mainItemUifc = emptyList<IUiFlavorConfigurable>()
    val paysystemItemUifc = emptyList<IUiFlavorConfigurable>()
    val paysystemDropdownUifc = emptyList<IUiFlavorConfigurable>()
    val eventItemUifc = emptyList<IUiFlavorConfigurable>()
    val historyUifc = emptyList<IUiFlavorConfigurable>()
    val historyItemUifc = emptyList<IUiFlavorConfigurable>()
    val agreementUifc = emptyList<IUiFlavorConfigurable>()
    val authorizeUifc = emptyList<IUiFlavorConfigurable>()

    /**
     * Pairs a screen type with the shared screen_bottom drawable, and it is called while the lists
     * above are built.
     */
    fun defaultBottomImageUifc(screenType: ScreenType) = BottomImageUifc(screenType, R.drawable.screen_bottom)
}
