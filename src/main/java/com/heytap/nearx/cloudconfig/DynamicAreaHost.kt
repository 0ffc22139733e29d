/*
 * Chooses the CDN host for cloud config from the country code, checks by DNS lookup that it
 * resolves, and falls back to fixed CN or SEA hosts when it does not; it also picks the config
 * update host. init must run first: it stores the CloudConfig, installs a bundled hardcoded config
 * as a source and registers a listener that re-runs updateDomain on network recovery, on config
 * list changes or on changes to the config named by defaultHost. getHost keeps a cached cdnHost
 * and resolves it again only when conditions require it. The isUpdating flag connects
 * updateDomain's offline early return to the network listener, which retries once connectivity
 * returns.
 */
package com.heytap.nearx.cloudconfig

import android.net.Uri
import android.os.Looper
import com.heytap.common.Logger
import com.heytap.env.TestEnv
import com.heytap.nearx.cloudconfig.api.AreaCode
import com.heytap.nearx.cloudconfig.api.HostProvider
import com.heytap.nearx.cloudconfig.api.NetworkType
import com.heytap.nearx.cloudconfig.bean.ConfigInfoKey
import com.heytap.nearx.cloudconfig.check.host.HostRegex
import com.heytap.nearx.cloudconfig.core.network.NetworkMonitor
import com.heytap.nearx.cloudconfig.env.AreaEnv
import com.heytap.nearx.cloudconfig.executor.ThreadDispatcher
import com.heytap.nearx.cloudconfig.impl.CloudConfigStatus
import com.heytap.nearx.cloudconfig.status.ConfigChangeListener
import com.heytap.nearx.cloudconfig.utils.ConfigLogger
import com.heytap.nearx.cloudconfig.util.NetworkUtils
import java.io.IOException
import java.io.InputStream
import java.net.InetAddress
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Description: 智能区域化域名管理
 */
class DynamicAreaHost(private val onErrorAction: (() -> Unit)? = null) : HostProvider {
    companion object {
        private const val TAG = "DynamicAreaHost"

        private val CN_HOST: String
        private val DEFAULT_CONFIG_HOST: String

        /**
         * Fallback entities: their hosts are used when the probed host does not resolve or the
         * config lists no host, and the "CN" code is matched against input codes.
         */
        private val DEFAULT_ENTITY_CN = AreaHostEntity(
            "CN",
            AreaCode.CN.host()
        )
        private val DEFAULT_ENTITY_SEA = AreaHostEntity(
            "SEA",
            AreaCode.SEA.host()
        )

        /**
         * Both hosts are the host parts of URLs from AreaEnv; a URL without a parsable host gives
         * an empty string, which makes resolveHost return "".
         */
        init {
            DEFAULT_CONFIG_HOST = Uri.parse(AreaEnv.configUrl("")).host ?: ""
            CN_HOST = Uri.parse(AreaEnv.cnUrl()).host ?: ""
        }
    }

    /**
     * Stays null until init; until then getHost just returns the cached cdnHost.
     */
    private var cloudConfig: CloudConfig? = null

    /**
     * 当前域名是否不可达，需要使用降级域名
     */
    @Volatile
    private var useFallback: Boolean = false

    /**
     * 上次的国家码
     */
    @Volatile
    private var lastCountryCode: String? = ""

    /**
     * CDN域名
     */
    @Volatile
    private var cdnHost: String = ""

    /**
     * 默认配置域名
     */
    private val defaultHost = DEFAULT_CONFIG_HOST
    /**
     * 是否需要更新CDN域名|配置域名
     */
    private val isUpdating: AtomicBoolean = AtomicBoolean(false)

    /**
     * 当前更新域名
     */
    private var configUpdateHost = ""

    /**
     * The resource name is "hardcode_" followed by defaultHost. Non-debuggable builds read it from
     * the class loader of ResourceAnchor, and debuggable ones from TestEnv. Null means no
     * hardcoded config; exceptions are caught only in the debuggable branch.
     */
    private fun openHardcodedStream(isDebuggable: Boolean, logger: Logger): InputStream? {
        val path = "hardcode_$defaultHost"
        return if (!isDebuggable) {
            ResourceAnchor::class.java.classLoader?.getResourceAsStream(path)
        } else try {
            TestEnv.cloudConfigResource(path)
        } catch (e: Exception) {
            logger.v(TAG, "无可用hardcode 配置:$path, $e")
            null
        }
    }

    /** 如果没有scheme，则默认补全https */
    private fun withScheme(url: String): String {
        return if (!url.startsWith("http")) "https://$url" else url
    }

    /**
     * 对OC国家码判断逻辑单独处理
     */
    private fun resolveHost(code: String?, cloudConfig: CloudConfig): String {
        // "CN" and "OC" (any case) map to CN_HOST and every other code maps to defaultHost; when
        // either the host or the code is empty, "" is returned.
        var host = when (code) {
            DEFAULT_ENTITY_CN.countryCode -> CN_HOST
            else -> {
                if (code!!.toUpperCase() == "OC") {
                    CN_HOST
                } else defaultHost
            }
        }

        if (host.isEmpty() || code.isNullOrEmpty()) {
            return ""
        }

        var result = ""
        var ex: Exception? = null
        try {
            // The prefix is the first dot-separated label. Debuggable builds use the TestEnv URL
            // instead. A prefix containing "cn" keeps the host unchanged, and any other prefix
            // gets the lowercased code appended, e.g. host "conf.a.b" with code "US" becomes
            // "conf-us.a.b".
            val prefix = host.split('.')[0]
            host = when {
                cloudConfig.isDebuggable -> {
                    TestEnv.cloudConfigUrl()
                }
                prefix.contains("cn") -> {
                    // 中国或OC地区
                    host
                }


                else -> {
                    host.replace(prefix, "$prefix-${code.toLowerCase()}")
                }
            }

        } catch (e: Exception) {
            ex = e
        }

        try {
            if (ex == null) {
                cloudConfig.logger.i(TAG, "根据国家，当前使用的域名是  $host   ")
                // 是否需要应用降级策略
                useFallback = !isReachable(host)
                result = if (useFallback) {

                    when {
                        code == DEFAULT_ENTITY_CN.countryCode
                                || code.toUpperCase() == "OC" -> if (cloudConfig.isDebuggable) TestEnv.cloudConfigUrl() else DEFAULT_ENTITY_CN.host
                        else -> DEFAULT_ENTITY_SEA.host
                    }

                } else withScheme(host)
            }
        } catch (e: Exception) {
            // If this block throws, the computed host is returned as it is, without a scheme
            // added.
            result = host
            ex = e
        }

        ex?.let {
            cloudConfig.logger.i(TAG, "获取CDN域名出现错误  ${it.message}")
        }

        cloudConfig.logger.i(TAG, "域名连通性判断完成，最终使用域名为  $result")
        return result
    }

    /**
     * 更新域名
     */
    private fun updateDomain(cloudConfig: CloudConfig, countryCode: String?, logger: Logger) {
        // Looks up the entity for the country code in the config whose id is defaultHost.
        val configHost = cloudConfig.getConfig(ConfigType::class.java, defaultHost, 1)
            .getAreaHost(countryCode)

        // When onErrorAction is set and no host is found, only the action runs and
        // configUpdateHost keeps its previous value.
        if (onErrorAction != null && (configHost == null || configHost.host.isNullOrEmpty())) {
            logger.e(TAG, "③>> 无默认域名，域名降级失败....")
            onErrorAction.invoke()
        } else {

            val code = if (countryCode.isNullOrEmpty()) {
                CloudConfigStatus.getCountryCode(cloudConfig.context, logger)
            } else {
                countryCode
            }

            // 是否检查网络连接
            if (configHost == null) {
                // Marks an update as pending. The flag is set whether or not the device is online,
                // so the next network change that is not "none" runs updateDomain again. When
                // offline, configUpdateHost is left unchanged until then.
                isUpdating.compareAndSet(false, true)
                if (NetworkMonitor.getNetworkType(cloudConfig.context) == NetworkType.none()) {

                    logger.i(TAG, "③>> 无网络连接，没有可用的云控更新URL")
                    return
                }
            }

            // A host from the config gets a scheme added; without one, the same CN/OC versus SEA
            // fallback rule as in resolveHost applies.
            configUpdateHost = if (configHost?.host.isNullOrEmpty().not()) {
                withScheme(configHost!!.host)
            } else {
                when {
                    code == DEFAULT_ENTITY_CN.countryCode
                            || code!!.toUpperCase() == "OC" -> if (cloudConfig.isDebuggable) TestEnv.cloudConfigUrl() else DEFAULT_ENTITY_CN.host
                    else -> DEFAULT_ENTITY_SEA.host
                }
            }
            logger.i(TAG, "③>> 当前国家码是： $code, 使用的配置更新域名为： $configUpdateHost")
        }

    }

    /**
     * A host counts as reachable when DNS returns at least one address; any lookup failure counts
     * as unreachable. This is a blocking lookup that runs on the caller's thread.
     */
    private fun isReachable(host: String): Boolean {

        ConfigLogger.d(TAG, " 当前正在检查的host is  $host ")
        val addressArr = try {
            InetAddress.getAllByName(host)
        } catch (e: Exception) {
            emptyArray<InetAddress>()
        }
        return addressArr.isNotEmpty()
    }

    /**
     * The country code comes from the config, or from CloudConfigStatus when the config has none.
     * Resolution runs only when the device is online and networking is enabled.
     */
    override fun getHost(): String {

        cloudConfig?.let {
            // 国家码
            val countryCode = if (it.countryCode.isNullOrEmpty()) {
                CloudConfigStatus.getCountryCode(it.context, it.logger)
            } else {
                it.countryCode
            }

            // 网络状态
            val networkOn = NetworkUtils.isConnected(it.context)
            // 联网开关
            val networkEnabledOn = it.isNetworkEnabled

            //  网络正常连接和联网权限打开的时候，获取CDN域名
            if (networkOn && networkEnabledOn) {
                //在线 && 联网权限
                if (countryCode != lastCountryCode // 国家码发生变化，或者域名被污染，重新获取域名
                    || !HostRegex.getPattern().matches(cdnHost)
                    || useFallback
                ) {
                    // The code is recorded before resolving, so later calls with the same code
                    // re-resolve only when cdnHost fails HostRegex or the last probe fell back.
                    lastCountryCode = countryCode
                    cdnHost = resolveHost(countryCode, it)
                }
            }

            cloudConfig?.logger?.i(
                TAG,
                " 获取当前CDN域名为$cdnHost " +
                        " 当前国家为$countryCode " +
                        "   联网开关为${it.isNetworkEnabled} " +
                        " 网络状况为 $networkOn"
            )
        }
        return cdnHost
    }

    /**
     * The country code is read once here and captured by every listener callback, so those
     * callbacks never see a later value. The hardcoded stream is fully read before the source is
     * created, and closed afterwards.
     */
    @Throws(IOException::class)
    override fun init(cloudConfig: CloudConfig) {
        val logger = cloudConfig.logger
        this.cloudConfig = cloudConfig
        val countryCode = cloudConfig.countryCode
        // 内置硬编码配置
        openHardcodedStream(cloudConfig.isDebuggable, logger)?.let {
            val bytes = it.readBytes()
            // 设置硬编码配置源
            cloudConfig.setConfigSource(
                HardcodeConfigSource(
                    bytes,
                    this,
                    cloudConfig,
                    logger
                )
            )
            it.close()
        }

        logger.d(TAG, ">>>>> 初始化域名服务，默认国家码为： $countryCode<")

        cloudConfig.configListener.addListener(object : ConfigChangeListener {
            override fun onNetworkChanged(networkType: String) {
                // compareAndSet lets only the first network-up event after a pending update run it
                // and clears the flag. On the main looper the work moves to ThreadDispatcher, so
                // the config read and the refresh do not block the main thread.
                if (networkType != NetworkType.none() && isUpdating.compareAndSet(true, false)) {
                    val looper = Looper.myLooper()
                    if (looper == Looper.getMainLooper()) {
                        ThreadDispatcher.execute(object : Runnable {
                            override fun run() {
                                updateDomain(cloudConfig, countryCode, logger)
                                cloudConfig.refresh()
                            }
                        })
                    } else {
                        updateDomain(cloudConfig, countryCode, logger)
                        cloudConfig.refresh()
                    }
                }
            }

            override fun onConfigListChanged(configIdList: MutableList<ConfigInfoKey>) {
                updateDomain(cloudConfig, countryCode, logger)
            }

            override fun onConfigChanged(
                version: Int,
                configId: String,
                sign: Int,
                path: String
            ) {
                // Only a change to the config whose id equals defaultHost triggers a domain
                // update.
                if (configId == defaultHost) {
                    updateDomain(cloudConfig, countryCode, logger)
                }
            }
        })
    }
}
