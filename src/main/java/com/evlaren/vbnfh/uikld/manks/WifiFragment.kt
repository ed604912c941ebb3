/*
 * Reads the Wi-Fi scan results each time the fragment resumes and passes them to scanCallback,
 * along with a failure or a missing permission. When the permission is held, onLoadingChanged is
 * called before and after the read. Three panes share one area (the list, Wi-Fi off and no
 * location), and showPane keeps exactly one of them visible. The companion functions take the
 * fragment as an argument and reach its private pane and scan methods.
 * requestPermissionForAndroidR keeps a callback across a trip to the all-files-access settings
 * page and runs it on return only if access was given.
 */
package com.evlaren.vbnfh.uikld.manks

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ad.loader.click
import app.ad.loader.hasPermissions
import app.ad.loader.locationPermissions
import app.ad.loader.showToast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evlaren.vbnfh.uikld.nestpe.SpeedTestActivity
import com.ojfkd.vbcnx.hfhdjd.WifiItem
import com.ys.wifi.kudflow.R
import org.jetbrains.anko.startActivity

/**
 * Tab one: scans the device's Wi-Fi on every resume and lists the networks; without the location
 * permission it shows the no-location pane instead.
 */
class WifiFragment : Fragment() {

    /**
     * Built in onViewCreated; each row reads as the network name, four spaces and its level in
     * dBm.
     */
    var wifiAdapter: BaseQuickAdapter<WifiItem, BaseViewHolder>? = null

    /**
     * Only updateLocationState writes it. scanWifi sets it true once the permission check passes,
     * and onXhClickedWithoutWifi chooses its toast by it.
     */
    var locationGranted = false
        private set

    var loading = false
        private set

    private val scanCallback = WifiScanCallback(this)

    private var storageCallback: (() -> Unit)? = null

    /**
     * Registered as a field initializer, since the launcher must exist before the fragment starts.
     * Access is checked again because the user may leave settings without granting it.
     */
    private val storageLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (Environment.isExternalStorageManager()) {
            storageCallback?.invoke()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.home_fragment_wifi, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        wifiAdapter = object : BaseQuickAdapter<WifiItem, BaseViewHolder>(R.layout.home_item_wifi) {
            override fun convert(holder: BaseViewHolder, item: WifiItem) {
                holder.setText(R.id.tv_item_wifi, "${item.wifiName}    ${item.level} dBm")
            }
        }
        view.findViewById<RecyclerView>(R.id.rv_wifi).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = wifiAdapter
        }
        view.findViewById<TextView>(R.id.ll_net_speed).click { requireActivity().startActivity<SpeedTestActivity>() }
        view.findViewById<TextView>(R.id.ll_clear_ds).setOnClickListener(SdkPermissionClickListener(this))
    }

    /**
     * Scanning on every resume also picks up a permission or Wi-Fi switch the user changed on
     * another screen.
     */
    override fun onResume() {
        super.onResume()
        scanWifi()
    }

    private fun scanWifi() {
        if (!hasPermissions(*locationPermissions)) {
            scanCallback.showNoLocation()
            return
        }
        updateLocationState(true)
        scanCallback.onLoadingChanged(true)
        // Asked from the application context, so the manager holds no reference to the hosting
        // activity.
        val wifiManager = requireContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        try {
            if (wifiManager.isWifiEnabled) {
                wifiManager.startScan()
                // startScan only requests a new scan; scanResults gives the list the system
                // already holds. Hidden networks, whose SSID is empty, are dropped.
                scanCallback.showWifiList(wifiManager.scanResults?.filter { !it.SSID.isNullOrEmpty() }?.map { WifiItem(it.SSID, it.level) })
            } else {
                scanCallback.reportWifiError()
            }
        } catch (e: SecurityException) {
            scanCallback.reportWifiError()
        }
        scanCallback.onLoadingChanged(false)
    }

    /**
     * Returns null before onCreateView or after the view is destroyed, so the ?. callers then do
     * nothing.
     */
    fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    fun updateLocationState(granted: Boolean) {
        locationGranted = granted
    }

    fun updateLoadingState(loading: Boolean) {
        this.loading = loading
    }

    fun showLoading() {
        findCachedViewById(R.id.pb_wifi_loading)?.visibility = View.VISIBLE
    }

    fun hideLoading() {
        findCachedViewById(R.id.pb_wifi_loading)?.visibility = View.GONE
    }

    /**
     * Android 11+: the junk scan needs all-files access; without it the system settings page asks
     * for it and the callback runs once it is granted there.
     */
    fun requestPermissionForAndroidR(callback: () -> Unit) {
        if (Environment.isExternalStorageManager()) {
            callback()
        } else {
            storageCallback = callback
            storageLauncher.launch(
                Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.fromParts("package", requireContext().packageName, null))
            )
        }
    }

    /**
     * Of the three pane ids, paneId becomes visible and the other two are hidden.
     */
    private fun showPane(paneId: Int) {
        for (id in intArrayOf(R.id.ll_wifi_list, R.id.ll_wifi_no_open, R.id.ll_wifi_no_loca)) {
            findCachedViewById(id)?.visibility = if (id == paneId) View.VISIBLE else View.GONE
        }
    }

    private fun showWifiPanes() {
        showPane(R.id.ll_wifi_list)
        // Besides the list pane, these five entries are shown; nothing in this class hides them
        // again.
        for (id in intArrayOf(R.id.ll_xh, R.id.ll_net_speed, R.id.ll_rubbing_net, R.id.ll_clear_ds, R.id.ll_yunqian)) {
            findCachedViewById(id)?.visibility = View.VISIBLE
        }
    }

    companion object {
        fun onLocationGranted(o: WifiFragment) {
            o.showWifiPanes()
            o.scanWifi()
        }

        fun onXhClickedWithoutWifi(o: WifiFragment) {
            showToast(if (o.locationGranted) "未扫描到WiFi" else "请先开启定位权限")
        }

        fun onXhClicked(o: WifiFragment, wifi: WifiItem) {
            showToast("${wifi.wifiName} 信号强度：${wifi.level} dBm")
        }

        fun onWifiListLoaded(o: WifiFragment, wifiList: List<WifiItem>) {
            o.showWifiPanes()
        }

        fun onWifiError(o: WifiFragment) {
            o.showPane(R.id.ll_wifi_no_open)
        }
    }
}
