/*
 * Builds the Retrofit instances RepositoryImp creates its service proxies from: the backend's token
 * service (port 8110), main API (8111) and data API (3000) on one host, plus instances for file
 * downloads by absolute URL and for the two partner services. Replies are read as plain strings or
 * JSON (Gson) and calls return RxJava 3 types. The shared OkHttp client adds the stored tokens.
 */
package chief.health.retrofit

import android.annotation.SuppressLint
import chief.health.manager.PreferManager
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager

class RetrofitManager private constructor(private val preferManager: PreferManager) {

    /** Sends the member's token once logged in, else the app token; the 3000 API has its own app token. */
    private fun tokenInterceptor(token: () -> String?) = Interceptor { chain ->
        val bearer = token()
        chain.proceed(
            if (bearer == null) chain.request()
            else chain.request().newBuilder().header("Authorization", "Bearer $bearer").build()
        )
    }

    private val chiefClient = OkHttpClient.Builder()
        .addInterceptor(tokenInterceptor { preferManager.getUserToken() ?: preferManager.getApptoken() })
        .build()

    private val chief3000Client = chiefClient.newBuilder().apply {
        interceptors().clear()
        addInterceptor(tokenInterceptor { preferManager.getApptoken3000() })
    }.build()

    private fun retrofit(baseUrl: String, client: OkHttpClient): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .build()

    val retrofit_chief8110: Retrofit = retrofit(chiefUrl(8110), chiefClient)
    val retrofit_chief8111: Retrofit = retrofit(chiefUrl(8111), chiefClient)
    val retrofit_chief3000: Retrofit = retrofit(chiefUrl(3000), chief3000Client)

    /** Only for @Url downloads, whose absolute URL replaces this base. */
    val retrofit_firebase: Retrofit = retrofit(chiefUrl(8111), OkHttpClient())

    // The partner services' hosts are not in the code; their only callers (sourceinnTest, hamiAuth)
    // are unused, so these point at the backend host.
    val retrofit_sourceinn: Retrofit = retrofit(chiefUrl(8111), OkHttpClient())
    val retrofit_hami: Retrofit = retrofit(chiefUrl(8111), OkHttpClient())

    companion object {
        @Volatile
        private var instance: RetrofitManager? = null

        fun getInstance(preferManager: PreferManager): RetrofitManager =
            synchronized(this) {
                instance?.takeIf { it.preferManager === preferManager }
                    ?: RetrofitManager(preferManager).also { instance = it }
            }

        /**
         * The backend host, e.g. "https://host": the system property `chief.host` when set (tests and
         * the start command point it at this machine), else BaseApplication.getChiefHostname().
         */
        @get:JvmName("chiefBaseUrl")
        val chiefBaseUrl: String
            get() = System.getProperty("chief.host") ?: defaultHostname()

        fun getChiefBaseUrl(): String = chiefBaseUrl

        // BaseApplication is not in the build yet: its getChiefHostname() is called by name.
        private fun defaultHostname(): String {
            val companion = Class.forName("chief.health.BaseApplication").getField("Companion").get(null)!!
            return companion.javaClass.getMethod("getChiefHostname").invoke(companion) as String
        }

        /** A port may be remapped with the property `chief.port.<port>` (tests run the stand-in on free ports). */
        private fun chiefUrl(port: Int) = "$chiefBaseUrl:${System.getProperty("chief.port.$port") ?: port}/"

        /** A client builder that accepts any server certificate (image loading from partner hosts). */
        val unsafeOkHttpClient: OkHttpClient.Builder?
            @SuppressLint("CustomX509TrustManager", "TrustAllX509TrustManager")
            get() {
                val trustAll = object : X509TrustManager {
                    override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {}
                    override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {}
                    override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
                }
                val sslContext = SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustAll), SecureRandom()) }
                return OkHttpClient.Builder()
                    .sslSocketFactory(sslContext.socketFactory, trustAll)
                    .hostnameVerifier { _, _ -> true }
            }
    }
}
