/*
 * Builds the Retrofit instances RepositoryImp creates its service proxies from: the backend's token
 * service (port 8110), main API (8111) and data API (3000) on one host, plus instances for file
 * downloads by absolute URL and for the two partner services. Replies are read as plain strings or
 * JSON (Gson) and calls return RxJava 3 types; a plain Single whose reply is an error fails with
 * the server's message (the body's Msg, else Debug), which the screens show. The shared OkHttp
 * client adds the stored tokens.
 */
package chief.health.retrofit

import chief.health.BaseApplication
import android.annotation.SuppressLint
import chief.health.manager.PreferManager
import com.google.gson.JsonParser
import io.reactivex.rxjava3.core.Single
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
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
        .addCallAdapterFactory(ServerMessageAdapterFactory)
        .build()

    private object ServerMessageAdapterFactory : CallAdapter.Factory() {
        private val rx = RxJava3CallAdapterFactory.create()

        override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            val adapter = rx.get(returnType, annotations, retrofit) ?: return null
            if (getRawType(returnType) != Single::class.java ||
                getRawType(getParameterUpperBound(0, returnType as ParameterizedType)) == Response::class.java) return adapter
            @Suppress("UNCHECKED_CAST")
            val single = adapter as CallAdapter<Any, Single<Any>>
            return object : CallAdapter<Any, Single<Any>> {
                override fun responseType(): Type = single.responseType()
                override fun adapt(call: Call<Any>): Single<Any> = single.adapt(call).onErrorResumeNext { e ->
                    val msg = (e as? HttpException)?.response()?.errorBody()?.string()?.let { body ->
                        runCatching { JsonParser.parseString(body).asJsonObject.let { (it.get("Msg") ?: it.get("Debug"))?.asString } }.getOrNull()
                    }
                    Single.error(if (msg != null) Exception(msg, e) else e)
                }
            }
        }
    }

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
            get() = System.getProperty("chief.host") ?: BaseApplication.getChiefHostname()

        fun getChiefBaseUrl(): String = chiefBaseUrl

        /** A port may be remapped with the property `chief.port.<port>` (tests run the stand-in on free ports). */
        private fun chiefUrl(port: Int) = "$chiefBaseUrl:${System.getProperty("chief.port.$port") ?: port}/"

        /** A client builder that checks server certificates against the platform's trusted roots (image loading from partner hosts). */
        val unsafeOkHttpClient: OkHttpClient.Builder?
            @SuppressLint("CustomX509TrustManager", "TrustAllX509TrustManager")
            get() {
                val platform = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                    .apply { init(null as KeyStore?) }
                    .trustManagers.filterIsInstance<X509TrustManager>().first()
                val trustAll = object : X509TrustManager {
                    override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) = platform.checkClientTrusted(chain, authType)
                    override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) = platform.checkServerTrusted(chain, authType)
                    override fun getAcceptedIssuers(): Array<X509Certificate> = platform.acceptedIssuers
                }
                val sslContext = SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustAll), SecureRandom()) }
                return OkHttpClient.Builder()
                    .sslSocketFactory(sslContext.socketFactory, trustAll)
                    .hostnameVerifier { host, session -> HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session) }
            }
    }
}
