/*
 * One OkHttp client is shared by every Retrofit instance. The Retrofit instance is cached and
 * rebuilt only when ServerConfig.baseUrl no longer matches the URL it was built with. Each service
 * accessor makes a new proxy through retrofit() on every call, so a caller that keeps a proxy also
 * keeps the base URL it was made with.
 */
package app.network

import app.ServerConfig
import cn.net.mideza.jinbao.net.services.AccountApiService
import cn.net.mideza.jinbao.net.services.AppCommonService
import cn.net.mideza.jinbao.net.services.ChatApiService
import cn.net.mideza.jinbao.net.services.HomePageApiService
import cn.net.mideza.jinbao.net.services.MinePageApiService
import cn.net.mideza.jinbao.net.services.PrivilegeApiService
import cn.net.mideza.jinbao.net.services.TaskApiService
import cn.net.mideza.jinbao.net.services.WalletApiService
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The Retrofit services of the backend at [ServerConfig.baseUrl]. Every request carries the
 * headers of [HeaderInterceptor]; bodies are read with Gson.
 */
object ServiceLocator {

    /**
     * by lazy is synchronized by default, so the client and its interceptor are built only once,
     * even when several threads ask for it.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(HeaderInterceptor())
            .build()
    }

    private var retrofit: Retrofit? = null

    /** Built again when the base URL setting has changed since the last build. */
    @Synchronized
    private fun retrofit(): Retrofit {
        // The setting is read once, so the comparison and the builder use the same value even if
        // it changes meanwhile.
        val baseUrl = ServerConfig.baseUrl
        retrofit?.let { if (it.baseUrl().toString() == baseUrl) return it }
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .also { retrofit = it }
    }

    /**
     * Although this is a property, each read makes a new proxy.
     */
    val appCommonService: AppCommonService
        get() = retrofit().create(AppCommonService::class.java)

    fun walletService(): WalletApiService = retrofit().create(WalletApiService::class.java)

    fun accountService(): AccountApiService = retrofit().create(AccountApiService::class.java)

    fun chatService(): ChatApiService = retrofit().create(ChatApiService::class.java)

    fun homePageService(): HomePageApiService = retrofit().create(HomePageApiService::class.java)

    fun minePageService(): MinePageApiService = retrofit().create(MinePageApiService::class.java)

    fun privilegeService(): PrivilegeApiService = retrofit().create(PrivilegeApiService::class.java)

    fun taskService(): TaskApiService = retrofit().create(TaskApiService::class.java)
}
