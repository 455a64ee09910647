/*
 * Predicates compare one fixed flavor string against per-game names, so shared code can branch on
 * the build it runs in. FLAVOR is a compile-time constant, so in this build only isPubgCodes and
 * no other predicate returns true.
 */
package com.ixritec.common.util.helpers

// Product flavor this build was made for
private const val FLAVOR = "pubgCodes"

fun isFreeFire() = FLAVOR == "ff"

fun isRoblox() = FLAVOR == "roblox"

fun isDestiny2() = FLAVOR == "dstn2"

fun isAmongus() = FLAVOR == "amongus"

fun isApex() = FLAVOR == "apex"

fun isTf2() = FLAVOR == "tf2"

fun isMinecraft() = FLAVOR == "minecraftCodes"

fun isCaliber() = FLAVOR == "caliber"

fun isCrossout() = FLAVOR == "crossout"

fun isWot() = FLAVOR == "wot"

fun isGpCodes() = FLAVOR == "gpCodes"

fun isSteamCodes() = FLAVOR == "steamCodes"

fun isPubgCodes() = FLAVOR == "pubgCodes"

fun isUcCodes() = FLAVOR == "ucCodes"

fun isWarface() = FLAVOR == "warface"

fun isWowsMinekopte() = FLAVOR == "ixritecWowsMinekopte"

fun isWt() = FLAVOR == "inlWt"

fun isLol() = FLAVOR == "lol"

fun isLineage() = FLAVOR == "lineage"

fun isWarships() = FLAVOR == "warships"

fun isValorant() = FLAVOR == "vlrnt"

fun isMlDiamonds() = FLAVOR == "mldiamonds"

/**
 * True for either the caliber or the wot flavor, so it is false with the current FLAVOR.
 */
fun isGld() = isCaliber() || isWot()
