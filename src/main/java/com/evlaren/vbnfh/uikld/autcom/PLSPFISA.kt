package com.evlaren.vbnfh.uikld.autcom

import android.os.Bundle
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ad.loader.click
import app.cleaner.apps.feature.common.CleanStats
import app.cleaner.apps.feature.common.FileSizeFormatter
import com.cleaner.app.junk.scan.JunkSizeStore
import com.cleaner.app.junk.scan.FileScanner
import com.cleaner.app.junk.scan.manager.JunkManager
import com.evlaren.vbnfh.uikld.baklds.BaseActivity
import com.ys.wifi.kudflow.R
import org.jetbrains.anko.startActivity
import java.io.File

/**
 * The junk page: the installation packages, junk files and documents found, and their sum.
 */
class PLSPFISA : BaseActivity() {

    private val types = intArrayOf(11, 1, 7)
    private val checks = intArrayOf(R.id.cb_apk, R.id.cb_junk, R.id.cb_doc)
    // The CleanStats category of each group
    private val categories = intArrayOf(1, 0, 2)

    override fun getLayoutId(): Int = R.layout.activity_junk_clean

    override fun initView(savedInstanceState: Bundle?) {
        // The totals of a timed scan are taken once; opened from the Wi-Fi tab, the page scans afresh.
        val sizes = JunkSizeStore.sizes ?: scan()
        JunkSizeStore.sizes = null
        findViewById<TextView>(R.id.tv_apk_size).text = FileSizeFormatter.formatFileSize(sizes[0])
        findViewById<TextView>(R.id.tv_junk_size).text = FileSizeFormatter.formatFileSize(sizes[1])
        findViewById<TextView>(R.id.tv_doc_size).text = FileSizeFormatter.formatFileSize(sizes[2])
        findViewById<TextView>(R.id.tv_total).text = FileSizeFormatter.formatFileSize(sizes.sum())
        val icons = findViewById<LinearLayout>(R.id.ll_icons)
        JunkManager.with(this).icons.toList().forEach { icons.addView(ImageView(this).apply { setImageResource(it) }) }
        findViewById<ImageView>(R.id.iv_back).click { finish() }
        findViewById<TextView>(R.id.tv_clean).click { clean() }
    }

    /** Opened from the Wi-Fi tab, before any timed scan: the same three groups. */
    private fun scan(): LongArray {
        return types.map { type -> FileScanner.fileScanner.scan(this, type).sumOf { it.size } }.toLongArray()
    }

    /** Deletes the files of the ticked groups, records the bytes freed, then shows the statistics. */
    private fun clean() {
        types.forEachIndexed { i, type ->
            val files = FileScanner.fileScanner.found(type)
            files.forEach { it.selected = findViewById<CheckBox>(checks[i]).isChecked }
            CleanStats.stats.record(categories[i], files.filter { it.selected && File(it.path).delete() }.sumOf { it.size })
        }
        startActivity<CleanStatisticsActivity>()
        finish()
    }
}
