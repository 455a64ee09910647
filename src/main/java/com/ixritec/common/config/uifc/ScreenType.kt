/*
 * Sealed set of screen kinds: the promo, invite-code and invite screens.
 */
package com.ixritec.common.config.uifc

sealed class ScreenType

object PromoScreen : ScreenType()

object InviteCodeScreen : ScreenType()

object InviteScreen : ScreenType()
