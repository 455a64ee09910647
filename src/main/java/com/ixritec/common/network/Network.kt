/*
 * Wraps the Retrofit Api in suspend functions for the screens. Each function passes a lambda to
 * call, which runs it on one lazily created Api instance and turns any thrown exception into null.
 * Callers therefore get a Response for every server answer, including error status codes, and null
 * only when the request itself threw. signUp also sends a DeviceInfoBody built from Build, the
 * default locale and BuildConfig.
 */
package com.ixritec.common.network

import android.os.Build
import android.os.Debug
import com.ixritec.common.BuildConfig
import com.ixritec.common.network.models.DeviceInfoBody
import com.ixritec.common.network.models.GameCancelRequestDto
import com.ixritec.common.network.models.GameFinishRequestDto
import com.ixritec.common.network.models.GameStartRequestDto
import com.ixritec.common.network.models.blackmarket.BlackmarketTryRequest
import com.ixritec.common.network.models.cybersport.CybersportStartRequest
import retrofit2.Response
import java.util.Locale

/**
 * The [Api] operations that the screens call; each returns null when the call throws (no connection).
 */
object Network {
    /**
     * Api.create() runs only on the first call made through this object, and every function then
     * shares that one instance.
     */
    private val api by lazy { Api.create() }

    /**
     * Retrofit returns error HTTP statuses as a Response rather than throwing, so null here means
     * the request threw, for example when there is no network.
     */
    private suspend fun <T> call(block: suspend (Api) -> Response<T>): Response<T>? =
        try {
            block(api)
        } catch (e: Exception) {
            null
        }

    /**
     * `util.DeviceInfo.getDeviceInfo` needs an Activity, which this object has not; the body holds
     * the DeviceInfo fields that need none, read from the same sources.
     */
    private fun deviceInfo() = DeviceInfoBody(
        sdk = Build.VERSION.SDK_INT.toString(),
        product = Build.PRODUCT,
        lang = Locale.getDefault().language.take(2),
        manufacturer = Build.MANUFACTURER,
        model = Build.MODEL,
        device = Build.DEVICE,
        isDebuggerConnected = Debug.isDebuggerConnected().toString(),
        brand = Build.BRAND,
        hardware = Build.HARDWARE,
        bootloader = Build.BOOTLOADER,
        board = Build.BOARD,
        cpuAbi = Build.CPU_ABI + " " + Build.CPU_ABI2,
        fingerprint = Build.FINGERPRINT,
        clientVersion = BuildConfig.VERSION_CODE
    )

    /**
     * beforeId is passed through unchanged; by the paging rule of EventsResponseDto, the next page
     * is requested with the last id seen.
     */
    suspend fun getEvents(beforeId: Long?) = call { it.getEvents(beforeId) }

    suspend fun getChestInfo() = call { it.getChestInfo() }

    suspend fun sendChestAttempt() = call { it.sendChestAttempt() }

    /**
     * The device body is built anew on each call, so it reflects the current locale; the second
     * argument is always null here.
     */
    suspend fun signUp(params: HashMap<String, String>) = call { it.signUp(deviceInfo(), null, params) }

    suspend fun useBonusCode(code: String?) = call { it.useBonusCode(code) }

    suspend fun cashbackTake() = call { it.cashbackTake() }

    suspend fun cashbackStart() = call { it.cashbackStart() }

    suspend fun cashbackState() = call { it.cashbackState() }

    suspend fun gamesTop() = call { it.gamesTop() }

    suspend fun gamesSettings() = call { it.gamesSettings() }

    suspend fun cybersportTop() = call { it.cybersportTop() }

    /**
     * Asks for 10 streams when the caller gives no limit.
     */
    suspend fun cybersportStreams(limit: Int = 10) = call { it.cybersportStreams(limit) }

    suspend fun cybersportStart(request: CybersportStartRequest) = call { it.cybersportStart(request) }

    suspend fun gameStart(gameId: Int, gameStartRequest: GameStartRequestDto) = call { it.gameStart(gameId, gameStartRequest) }

    suspend fun gameFinish(gameId: Int, gameFinishRequest: GameFinishRequestDto) = call { it.gameFinish(gameId, gameFinishRequest) }

    suspend fun gameCancel(gameId: Int, gameCancelRequest: GameCancelRequestDto) = call { it.gameCancel(gameId, gameCancelRequest) }

    suspend fun blackmarketInfo(paySystemId: Long) = call { it.blackmarketInfo(paySystemId) }

    suspend fun blackmarketTry(request: BlackmarketTryRequest) = call { it.blackmarketTry(request) }
}
