/*
 * Fills a four-column grid with installed apps' icons and a list of four tips. It then highlights
 * the tips one at a time every 800 ms, and finally opens CoolingResultActivity and closes itself.
 * All steps run through one main-thread handler, whose pending posts are dropped in onDestroy.
 */
package com.evlaren.vbnfh.uikld.poocl

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cleaner.apps.InstalledApps
import app.cleaner.tip.data.model.TipItem
import com.evlaren.vbnfh.uikld.baklds.BaseActivity
import com.ys.wifi.kudflow.R

/**
 * The cooling run: the installed apps' icons, then the tips ticked one by one, then the result.
 */
class CoolingDoneActivity : BaseActivity() {

    private val handler = Handler(Looper.getMainLooper())

    override fun getLayoutId(): Int = R.layout.activity_cooling_done

    override fun initView(savedInstanceState: Bundle?) {
        val imageAdapter = ImageAdapter(this)
        findViewById<RecyclerView>(R.id.rv_apps).apply {
            layoutManager = GridLayoutManager(this@CoolingDoneActivity, 4)
            adapter = imageAdapter
        }
        imageAdapter.setList(InstalledApps.getInstalledApps(this, 12).map { it.appIcon })

        val tipAdapter = TipAdapter(this)
        findViewById<RecyclerView>(R.id.rv_tips).apply {
            layoutManager = LinearLayoutManager(this@CoolingDoneActivity)
            adapter = tipAdapter
        }
        tipAdapter.setList(
            listOf("关闭后台发热应用", "降低CPU运行频率", "优化电池耗电", "加快手机散热").map { TipItem(it, false) }
        )
        tickNext(tipAdapter, 0)
    }

    /**
     * Each step posts the next one, so the four tips are marked at 0.8, 1.6, 2.4 and 3.2 s and the
     * result opens at 4.0 s.
     */
    private fun tickNext(adapter: TipAdapter, index: Int) {
        handler.postDelayed({
            if (index < adapter.data.size) {
                adapter.data[index].isHighlighted = true
                adapter.notifyItemChanged(index)
                tickNext(adapter, index + 1)
            } else {
                // type is 1 when the app grid has any item, else 0.
                val type = if (findViewById<RecyclerView>(R.id.rv_apps).adapter!!.itemCount > 0) 1 else 0
                startActivity(Intent(this, CoolingResultActivity::class.java).putExtra("type", type))
                finish()
            }
        }, 800)
    }

    override fun onDestroy() {
        // Clears every pending step, so none touches the activity after it is destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
