/*
 * Lists each record from SpeedRecordStore as a two-line text row, in reverse of the order getAll
 * returns. tv_history_empty is shown when there are no records.
 */
package com.evlaren.vbnfh.uikld.nestpe

import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import com.evlaren.vbnfh.uikld.baklds.BaseActivity
import com.ys.wifi.kudflow.R
import wifitool.record.storage.local.entity.SpeedRecordStore

/**
 * The saved speed tests, newest first.
 */
class HistoryActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_speed_history

    /**
     * The no-argument initData, run once from BaseActivity.onCreate.
     */
    override fun initData() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        val rows = SpeedRecordStore.getAll().reversed().map {
            "${it.time}  ${it.wifiName}\n下载 ${it.downSpeed}  上传 ${it.upSpeed}  延时 ${it.nds}  ${it.netType}"
        }
        findViewById<ListView>(R.id.lv_history).apply {
            adapter = ArrayAdapter(this@HistoryActivity, android.R.layout.simple_list_item_1, rows)
            // ListView shows this view instead of itself while the adapter is empty.
            emptyView = this@HistoryActivity.findViewById(R.id.tv_history_empty)
        }
    }
}
