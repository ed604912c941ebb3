/*
 * Takes scan results and state changes from the Wi-Fi scanner and applies them to the owning
 * WifiFragment's adapter and views. A non-empty result fills the adapter, shows the first
 * network's name and binds the ll_xh row to that list. A missing location hides every section
 * except the location prompt and wires both prompt buttons. Loading changes toggle the fragment's
 * loading indicator.
 */
package com.evlaren.vbnfh.uikld.manks

import android.view.View
import android.widget.TextView

import base.wifi.scan.callback.OnWifiScanListener

import com.ojfkd.vbcnx.hfhdjd.WifiItem
import com.ys.wifi.kudflow.R

internal class WifiScanCallback(val owner: WifiFragment) : OnWifiScanListener {
    override fun showWifiList(wifiList: List<WifiItem>?) {
        // A null or empty result leaves the adapter and views untouched, so the previous list
        // stays shown.
        if (wifiList == null || wifiList.size == 0) {
            return
        }
        // The adapter is updated before the view check, so it gets the list even when the views
        // are gone.
        owner.wifiAdapter!!.setList(wifiList)
        owner.wifiAdapter!!.notifyDataSetChanged()

        // The fragment's view may already be gone
        if (owner.findCachedViewById(R.id.tv_wifi_name) == null) {
            return
        }
        val tvWifiName = owner.findCachedViewById(R.id.tv_wifi_name) as TextView
        tvWifiName.text = wifiList[0].wifiName
        WifiFragment.onWifiListLoaded(owner, wifiList)

        // Rebinding on every result makes the click use the latest list's first item.
        owner.findCachedViewById(R.id.ll_xh)!!.setOnClickListener(WifiItemClickListener(this, wifiList))
    }

    override fun showNoLocation() {
        // The location state is recorded before the view check, so it changes even without a view.
        owner.updateLocationState(false)
        // The fragment's view may already be gone
        if (owner.findCachedViewById(R.id.ll_wifi_list) == null) {
            return
        }
        owner.findCachedViewById(R.id.ll_xh)!!.visibility = View.GONE
        owner.findCachedViewById(R.id.ll_net_speed)!!.visibility = View.GONE
        owner.findCachedViewById(R.id.ll_rubbing_net)!!.visibility = View.GONE
        owner.findCachedViewById(R.id.ll_clear_ds)!!.visibility = View.GONE
        owner.findCachedViewById(R.id.ll_yunqian)!!.visibility = View.GONE
        owner.findCachedViewById(R.id.ll_wifi_no_open)!!.visibility = View.GONE
        owner.findCachedViewById(R.id.ll_wifi_list)!!.visibility = View.GONE
        owner.findCachedViewById(R.id.ll_wifi_no_loca)!!.visibility = View.VISIBLE
        owner.findCachedViewById(R.id.ll_xh)!!.setOnClickListener(ScanHintClickListener(this))
        owner.findCachedViewById(R.id.tv_wifi_loca)!!.setOnClickListener(LocationPermissionClickListener(this))
    }

    override fun reportWifiError() {
        WifiFragment.onWifiError(owner)
    }

    override fun onLoadingChanged(loading: Boolean) {
        owner.updateLoadingState(loading)
        if (loading) {
            owner.showLoading()
        } else {
            owner.hideLoading()
        }
    }
}
