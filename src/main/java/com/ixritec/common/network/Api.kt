/*
 * Declares the Retrofit service for the backend and the factory that builds it over OkHttp.
 * create() assembles a client whose first interceptor adds the stored session token and the device
 * language as query parameters to backend requests, followed by a Chuck inspection interceptor, a
 * Gson converter and apiHost as base URL. The token is read from Preferences on every request, so
 * a session stored after create() is used without rebuilding the client. Every endpoint is a
 * suspend function returning a Retrofit Response, leaving status and body checks to callers.
 */
package com.ixritec.common.network

import com.androidnetworking.interceptors.HttpLoggingInterceptor
import com.ixritec.common.gui.IxriTecApplication
import com.ixritec.common.network.models.AuthorizeResponseDto
import com.ixritec.common.network.models.BonusCodeUseResponseDto
import com.ixritec.common.network.models.CashbackResponseDto
import com.ixritec.common.network.models.CodeResponseDto
import com.ixritec.common.network.models.DeviceInfoBody
import com.ixritec.common.network.models.DirectLinkResponseDto
import com.ixritec.common.network.models.EventsResponseDto
import com.ixritec.common.network.models.GameCancelRequestDto
import com.ixritec.common.network.models.GameFinishRequestDto
import com.ixritec.common.network.models.GameFinishResponseDto
import com.ixritec.common.network.models.GameStartRequestDto
import com.ixritec.common.network.models.GameStartResponseDto
import com.ixritec.common.network.models.GamesSettingsResponseDto
import com.ixritec.common.network.models.GamesTopResponseDto
import com.ixritec.common.network.models.PromoTrackResponseDto
import com.ixritec.common.network.models.base.BaseResponse
import com.ixritec.common.network.models.blackmarket.BlackmarketResponse
import com.ixritec.common.network.models.blackmarket.BlackmarketTryRequest
import com.ixritec.common.network.models.chest.ChestInfoDto
import com.ixritec.common.network.models.chest.ChestResultDto
import com.ixritec.common.network.models.cybersport.CybersportStartRequest
import com.ixritec.common.network.models.cybersport.CybersportUserResponse
import com.ixritec.common.network.models.profile.UserResponseDto
import com.ixritec.common.network.models.withdrawal.FbAuthRequest
import com.ixritec.common.network.models.withdrawal.WithdrawalRequest
import com.ixritec.common.network.models.withdrawal.WithdrawalResponseDto
import com.ixritec.common.util.preferences.Preferences
import com.readystatesoftware.chuck.ChuckInterceptor
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url
import java.util.Locale

interface Api {
    companion object {
        /**
         * The host comes from the "api.host" system property when set; the trailing slash is
         * appended because Retrofit rejects a base URL that does not end in "/".
         */
        private val apiHost = System.getProperty("api.host", "https://api.backend.example") + "/"
        private const val appPath = "pubg-codes"
        private const val offersTrackingPath = "offers/trackings"
        /**
         * These joined paths exist for the interceptor's exclusion test and match the paths
         * annotated on auth and facebookAuth.
         */
        private const val authorizePath = "$appPath/authorize"
        private const val fbAuthorizePath = "$appPath/auth"

        fun create(): Api {
            val builder = OkHttpClient.Builder()
                .addInterceptor(Interceptor { chain ->
                    val token = Preferences.activeSessionId.getString()
                    val origRequest = chain.request()
                    val url = origRequest.url().toString()
                    // The request passes through untouched when no session token is stored, when
                    // it targets another host, or when it is one of the two login calls. For
                    // example, with token "abc" a call to the events endpoint gains id_token=abc
                    // and lang, while auth keeps only the id_token it passes itself, so no second
                    // one is added.
                    val request = if (token.isNullOrBlank() || !url.startsWith(apiHost) || (url.contains("$apiHost$authorizePath") || url.contains("$apiHost$fbAuthorizePath"))) {
                        origRequest
                    } else {
                        // Only the offer-tracking endpoints, such as completeTrackedPromo, receive
                        // the token under the name "sessionId"; every other backend path uses
                        // "id_token".
                        val tokenType = if (url.contains("$apiHost$offersTrackingPath")) "sessionId" else "id_token"
                        origRequest.newBuilder()
                            .url(origRequest.url().newBuilder()
                                .addQueryParameter(tokenType, token)
                                .addQueryParameter("lang", Locale.getDefault().language)
                                .build())
                            .build()
                    }
                    chain.proceed(request)
                })
                .addInterceptor(ChuckInterceptor(IxriTecApplication.context))
            val loggingInterceptor = HttpLoggingInterceptor()
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
            // The BODY-level logger is handed to addDebugInterceptor, so whether it sees traffic
            // depends entirely on that function's result.
            val client = builder.addDebugInterceptor(loggingInterceptor).build()
            val gson = GsonConverterFactory.create()
            val retrofit = Retrofit.Builder()
                .client(client)
                .addConverterFactory(gson)
                .baseUrl(apiHost)
                .build()
            return retrofit.create(Api::class.java)
        }

        // The interceptor is not attached in this build; the builder is returned unchanged.
        fun OkHttpClient.Builder.addDebugInterceptor(interceptor: Interceptor): OkHttpClient.Builder {
            return this
        }
    }

    /**
     * The id_token here is the caller's sign-in token passed explicitly; this path is excluded
     * from token injection.
     */
    @GET("$appPath/authorize")
    suspend fun auth(@Query(value = "fcm_token") fcmToken: String,
                     @Query(value = "id_token") googleIdToken: String?): Response<AuthorizeResponseDto>

    @POST("$appPath/auth")
    suspend fun facebookAuth(@Body fbAuthRequest: FbAuthRequest): Response<AuthorizeResponseDto>

    @GET("$appPath/events")
    suspend fun getEvents(@Query(value = "before") beforeId: Long?): Response<EventsResponseDto>

    @GET("$appPath/chest/info")
    suspend fun getChestInfo(): Response<ChestInfoDto>

    @GET("$appPath/chest/attempt")
    suspend fun sendChestAttempt(): Response<ChestResultDto>

    @POST("$appPath/signup")
    suspend fun signUp(@Body deviceInfo: DeviceInfoBody,
                       @Query(value = "referrer") referrer: String?,
                       @QueryMap params: Map<String, String>): Response<UserResponseDto>

    @GET("$appPath/bonus-code/use")
    suspend fun useBonusCode(@Query(value = "code") code: String?): Response<BonusCodeUseResponseDto>

    @GET("$appPath/account")
    suspend fun getProfile(@Query(value = "read_news") readNews: Boolean,
                           @Query(value = "get_blacklist") getBlacklist: Boolean?,
                           @Query(value = "readEvents") readEvents: Boolean?): Response<UserResponseDto>

    @GET("$appPath/agreement/accept")
    suspend fun acceptAgreement(): Response<BaseResponse>

    /**
     * Relative paths without a leading slash, like this one, are resolved under the base URL's
     * path, while those starting with "/", as in the cashback and games calls, resolve against the
     * host root instead.
     */
    @GET("track")
    suspend fun saveAndroidTracking(@Query(value = "advertising_id") advertisingId: String,
                                    @Query(value = "android_id") androidId: String,
                                    @Query(value = "ref") referrer: String): Response<BaseResponse>

    @POST("/cashback/take")
    suspend fun cashbackTake(): Response<CashbackResponseDto>

    @POST("/cashback/start")
    suspend fun cashbackStart(): Response<CashbackResponseDto>

    @GET("/cashback")
    suspend fun cashbackState(): Response<CashbackResponseDto>

    @GET("/games/top")
    suspend fun gamesTop(): Response<GamesTopResponseDto>

    @GET("/games/settings")
    suspend fun gamesSettings(): Response<GamesSettingsResponseDto>

    @GET("/twitch/tournament/top")
    suspend fun cybersportTop(): Response<List<CybersportUserResponse>>

    /**
     * Callers that omit limit request 10 streams.
     */
    @GET("/twitch/streams")
    suspend fun cybersportStreams(@Query(value = "limit") limit: Int = 10): Response<List<CybersportUserResponse>>

    @GET("/twitch/streams/{id}")
    suspend fun cybersportGetStreamData(@Path("id") streamerId: String): Response<CybersportUserResponse>

    @POST("/twitch/start")
    suspend fun cybersportStart(@Body request: CybersportStartRequest): Response<CybersportUserResponse>

    @POST("games/{gameId}/start")
    suspend fun gameStart(@Path("gameId") gameId: Int, @Body gameStartRequest: GameStartRequestDto): Response<GameStartResponseDto>

    @POST("games/{gameId}/finish")
    suspend fun gameFinish(@Path("gameId") gameId: Int, @Body gameFinishRequest: GameFinishRequestDto): Response<GameFinishResponseDto>

    @POST("games/{gameId}/cancel")
    suspend fun gameCancel(@Path("gameId") gameId: Int, @Body gameCancelRequest: GameCancelRequestDto): Response<BaseResponse>

    @POST("offers/trackings/{trackingId}/complete")
    suspend fun completeTrackedPromo(@Path("trackingId") trackingId: Int): Response<PromoTrackResponseDto>

    /**
     * Pages backward through withdrawals: beforeId, when given, sets the page start and limit
     * defaults to 50 items.
     */
    @GET("withdrawals/v2")
    suspend fun getWithdrawals(
        @Query("limit") limit: Int = 50,
        @Query("before") beforeId: Int?,
        @Query("success") success: Boolean): Response<WithdrawalResponseDto>

    /**
     * The body type is nullable, so a successful response may still carry no parsed payload.
     */
    @GET("/withdrawals/v2/blackmarket")
    suspend fun blackmarketInfo(@Query("paySystemId") paySystemId: Long): Response<BlackmarketResponse?>

    @POST("/withdrawals/v2/blackmarket/try")
    suspend fun blackmarketTry(@Body request: BlackmarketTryRequest): Response<BlackmarketResponse?>

    @POST("withdrawals/v2/{id}/take")
    suspend fun takeWithdrawalCode(@Path("id") id: Long): Response<CodeResponseDto?>

    @POST("withdrawals/v2/{id}/activate")
    suspend fun activateWithdrawalCode(@Path("id") id: Long): Response<CodeResponseDto?>

    @POST("withdrawals/v2")
    suspend fun createWithdrawal(@Body withdrawalRequest: WithdrawalRequest): Response<WithdrawalResponseDto?>

    /**
     * The full URL given here replaces the base URL; when it points outside apiHost the
     * interceptor adds neither token nor language.
     */
    @GET
    suspend fun getDirectLink(@Url url: String): Response<DirectLinkResponseDto>
}
