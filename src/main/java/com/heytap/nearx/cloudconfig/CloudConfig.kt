/*
 * Turns config service interfaces into dynamic proxies and keeps one product's configs checked for
 * updates. Each proxied call becomes a ServiceRequest, with one parameter handler or null per
 * argument, and the ServiceCallImpl call adapter executes it against this instance. refresh sends
 * the held configs to CheckUpdateRequester and passes the answered items on through Listeners,
 * which NetworkMonitor also reports to. Until setConfigSource runs, refresh sends an empty list.
 */
package com.heytap.nearx.cloudconfig

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.heytap.common.Logger
import com.heytap.nearx.cloudconfig.api.HostProvider
import com.heytap.nearx.cloudconfig.bean.ConfigInfoKey
import com.heytap.nearx.cloudconfig.bean.ServiceRequest
import com.heytap.nearx.cloudconfig.bean.UpdateItem
import com.heytap.nearx.cloudconfig.condition.MatchConditions
import com.heytap.nearx.cloudconfig.core.network.NetworkMonitor
import com.heytap.nearx.cloudconfig.handler.ParameterHandler
import com.heytap.nearx.cloudconfig.impl.CloudConfigStatus
import com.heytap.nearx.cloudconfig.impl.ServiceCallImpl
import com.heytap.nearx.cloudconfig.network.CheckUpdateRequester
import com.heytap.nearx.cloudconfig.status.ConfigChangeListener
import com.heytap.nearx.cloudconfig.util.NetworkUtils
import com.heytap.nearx.net.HttpClient
import java.lang.annotation.Annotation as JavaAnnotation
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Cloud config of one product: answers config service calls from its config source, checks the
 * configs it holds for updates at the host that [hostProvider] gives, and tells its listeners of
 * network and config changes.
 */
class CloudConfig(
    val context: Context,
    val logger: Logger,
    productId: String,
    val countryCode: String = "",
    val isDebuggable: Boolean = false,
    val isNetworkEnabled: Boolean = true,
    private val hostProvider: HostProvider,
    httpClient: HttpClient
) {
    val configListener = Listeners()

    /**
     * Null until setConfigSource; internal so that query code in this module, such as
     * ResultAdapter, can read rows from it.
     */
    internal var configSource: HardcodeConfigSource? = null
        private set

    /**
     * parameterHandler takes the first factory here that supports an annotation, so a parameter
     * whose annotation CloudConfigStatus's factory rejects makes the proxied call throw.
     */
    private val parameterHandlerFactories = listOf(CloudConfigStatus.factory())

    private val checkUpdateRequester =
        CheckUpdateRequester(httpClient, logger, productId, MatchConditions(context, countryCode))

    /**
     * Kotlin runs the property initialisers above first, so hostProvider.init already sees
     * configListener and checkUpdateRequester built.
     */
    init {
        context.registerReceiver(NetworkMonitor(configListener), IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        hostProvider.init(this)
    }

    fun setConfigSource(source: HardcodeConfigSource) {
        configSource = source
    }

    /** The config service [service] over config [configId]. */
    @Suppress("UNCHECKED_CAST")
    fun <T> getConfig(service: Class<T>, configId: String, type: Int): T {
        logger.d("CloudConfig", "getConfig ${service.simpleName} of config $configId, type $type")
        // args is null for a method without parameters, hence the empty array; the ServiceRequest
        // is rebuilt on every call from the invoked method.
        return Proxy.newProxyInstance(service.classLoader, arrayOf(service)) { _, method, args ->
            val request = ServiceRequest(configId, Array(method.parameterTypes.size) { parameterHandler(method, it) })
            ServiceCallImpl.factory().createCallAdapter(method.genericReturnType, method.annotations as Array<out JavaAnnotation>, this)
                .execute(null, request, args ?: emptyArray())
        } as T
    }

    /** The handler of the factory that supports the parameter's annotation; none without one. */
    @Suppress("UNCHECKED_CAST")
    private fun parameterHandler(method: Method, index: Int): ParameterHandler<Any?>? {
        val annotations = method.parameterAnnotations[index] as Array<JavaAnnotation>
        // Only a parameter's first annotation counts, and an unannotated parameter gets null. For
        // the @CountryCode parameter of ConfigType.getAreaHost at index 0, a missing factory would
        // throw "No handler for ... (parameter #1)" naming ConfigType.getAreaHost.
        val annotation = annotations.firstOrNull() ?: return null
        val factory = parameterHandlerFactories.firstOrNull { it.supports(annotation) }
            ?: throw NetworkUtils.parameterError(method, index, "No handler for %s", annotation)
        return factory.create(this, method, index, method.genericParameterTypes[index], annotations, annotation)
    }

    /** Checks the configs of the config source for updates and tells the listeners what the answer reports. */
    fun refresh() {
        val items = configSource?.configs().orEmpty().map { UpdateItem(it.configId, it.type, it.version) }
        // checkUpdate is called whether or not networking is enabled; the flag only reaches it as
        // 1 or 0.
        val response = checkUpdateRequester.checkUpdate(hostProvider.getHost(), items, if (isNetworkEnabled) 1 else 0)
        // An answer without items, such as a failed request, notifies nobody. Otherwise listeners
        // get the whole list first, then one onConfigChanged per item, with type passed as sign
        // and url as path.
        if (response.items.isNotEmpty()) {
            configListener.onConfigListChanged(response.items.map { ConfigInfoKey(it.configCode, it.type, it.version) }.toMutableList())
            response.items.forEach { configListener.onConfigChanged(it.version, it.configCode, it.type, it.url) }
        }
    }

    /** Holds the listeners given to [addListener] and passes each event to them. */
    class Listeners : ConfigChangeListener {
        /**
         * Copy-on-write, so a listener may be added while an event is being delivered; that
         * delivery keeps the list it started with.
         */
        private val listeners = CopyOnWriteArrayList<ConfigChangeListener>()

        fun addListener(listener: ConfigChangeListener) {
            listeners += listener
        }

        override fun onNetworkChanged(networkType: String) {
            listeners.forEach { it.onNetworkChanged(networkType) }
        }

        override fun onConfigListChanged(configIdList: MutableList<ConfigInfoKey>) {
            listeners.forEach { it.onConfigListChanged(configIdList) }
        }

        override fun onConfigChanged(version: Int, configId: String, sign: Int, path: String) {
            listeners.forEach { it.onConfigChanged(version, configId, sign, path) }
        }
    }
}
