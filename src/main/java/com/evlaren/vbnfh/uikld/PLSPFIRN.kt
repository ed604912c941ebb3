/*
 * Hosts a three-tab screen and a periodic auto-clean check. Each tab in the tab bar switches the
 * fragment shown in fl_content with one transaction. That transaction hides every fragment that
 * exists, resets all tab visuals, then adds or shows the chosen fragment and marks its tab
 * selected. An AutoCleanEvent from EventBus starts a Timer that checks once a minute. Once the
 * deadline has passed and the setting is on, loadFileList gathers three file groups, and showFiles
 * stores their size totals in JunkSizeStore and opens PLSPFISA; EventBus registration in
 * initLayout is undone in onDestroy, which also cancels the timer.
 */
package com.evlaren.vbnfh.uikld

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentTransaction
import com.cleaner.app.junk.scan.JunkSizeStore
import com.cleaner.app.junk.scan.FileScanner
import com.cleaner.app.junk.scan.bean.AutoCleanEvent
import com.cleaner.app.junk.scan.bean.FileItem
import com.cleaner.app.junk.scan.manager.JunkManager
import app.base.util.common.Prefs
import com.selvania.bvnx.pqasd.BillFragment
import com.evlaren.vbnfh.uikld.autcom.PLSPFISA
import com.evlaren.vbnfh.uikld.baklds.BaseActivity
import com.evlaren.vbnfh.uikld.conlayi.MineFragment
import com.evlaren.vbnfh.uikld.manks.WifiFragment
import com.ui.statusbar.ImmersiveHelper
import com.ys.wifi.kudflow.R
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class PLSPFIRN : BaseActivity() {

    /**
     * Holds the result of the scan with argument 11; totalSizeByType reports its total as type 1.
     */
    private var firstGroupFiles: MutableList<FileItem> = mutableListOf()

    /**
     * Rebuilt by loadFileList from JunkManager's getFiles(1), with every entry flagged true and
     * given 1 as its last argument; reported as type 2.
     */
    private var secondGroupFiles: MutableList<FileItem> = mutableListOf()

    /**
     * Holds the result of the scan with argument 7; reported as type 3.
     */
    private var thirdGroupFiles: MutableList<FileItem> = mutableListOf()

    private val handler = Handler()

    /**
     * Each tab fragment is created lazily; null means it was never added, so its tab click must
     * add it rather than show it.
     */
    private var fragmentOne: WifiFragment? = null

    private var fragmentThree: MineFragment? = null

    private var fragmentTwo: BillFragment? = null

    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 means none yet, so
     * the first press always shows the toast.
     */
    private var lastBackPressTime: Long = 0

    /**
     * Maps view ids to the views found for them; findViewCached creates it on first use.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Only one timer is kept: scheduleAutoClean cancels any previous timer before it creates a new
     * one.
     */
    private var cleanTimer: Timer? = null

    /**
     * 获取并设置存储在本地的文件集合
     */
    fun loadFileList() {
        // When called from the auto-clean task, this whole method runs on the Timer's own thread,
        // not the main thread.
        firstGroupFiles = FileScanner.fileScanner.scan(this, 11).toMutableList()

        val junkList = JunkManager.with(this).getFiles(1)
        // Reset before the loop so entries from an earlier run are not kept.
        secondGroupFiles = mutableListOf()

        for (item in junkList) {
            secondGroupFiles.add(
                FileItem(
                    item.name,
                    item.path,
                    item.size,
                    true,
                    item.icon,
                    1
                )
            )
        }

        // The first and third groups are replaced by fresh scans. The second group is rebuilt above.
        thirdGroupFiles = FileScanner.fileScanner.scan(
            this,
            7
        ).toMutableList()

        // Only the second group's icons are passed to JunkManager, but showFiles still totals all
        // three groups from the fields.
        showFiles(secondGroupFiles)
    }

    override fun initLayout(savedInstanceState: Bundle?) {

        // Without this registration onEvent never receives AutoCleanEvent; it is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this)

        // Created here so showFirstTab can add it with a non-null assertion.
        if (fragmentOne == null) {
            fragmentOne = WifiFragment()
        }

        showFirstTab()

        val ll1 = findViewCached<LinearLayout>(R.id.ll_one)
        ll1.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                // A click on the tab that is already selected does nothing, so the same fragment
                // is never added or shown twice.
                if (findViewCached<LinearLayout>(R.id.ll_one).isSelected) {
                    return
                }

                val transaction = supportFragmentManager.beginTransaction()

                // Hiding every existing fragment first leaves only the chosen one visible after
                // commit.
                hideAllFragments(transaction)

                resetTabs()

                // Tab clicks turn immersive mode on, while showFirstTab at startup turns it off,
                // so the first tab looks different at launch than after a later click.
                val immersiveHelper = ImmersiveHelper.of(this@PLSPFIRN)
                immersiveHelper.setImmersive(true)
                immersiveHelper.commit()

                // The first visit adds the fragment to fl_content; later visits only show the
                // instance that is already there.
                if (fragmentOne == null) {
                    fragmentOne = WifiFragment()
                    transaction.add(R.id.fl_content, fragmentOne!!)
                } else {
                    transaction.show(fragmentOne!!)
                }

                findViewCached<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.tab_selected))
                findViewCached<ImageView>(R.id.iv_one).setImageResource(R.mipmap.ic_tab_wifi_selected)
                findViewCached<LinearLayout>(R.id.ll_one).isSelected = true

                // None of the hide, add or show steps above take effect until this commit.
                transaction.commit()
            }

        })

        val ll2 = findViewCached<LinearLayout>(R.id.ll_two)

        ll2.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                if (findViewCached<LinearLayout>(R.id.ll_two).isSelected) {
                    return
                }

                val transaction = supportFragmentManager.beginTransaction()

                hideAllFragments(transaction)

                resetTabs()

                ImmersiveHelper.of(this@PLSPFIRN).apply {
                    setImmersive(true)
                    commit()
                }

                if (fragmentTwo == null) {
                    fragmentTwo = BillFragment()
                    transaction.add(R.id.fl_content, fragmentTwo!!)
                } else {
                    transaction.show(fragmentTwo!!)
                }

                findViewCached<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.tab_selected))
                findViewCached<ImageView>(R.id.iv_two).setImageResource(R.mipmap.ic_tab_bill_selected)
                findViewCached<LinearLayout>(R.id.ll_two).isSelected = true

                transaction.commit()
            }
        })

        val ll3 = findViewCached<LinearLayout>(R.id.ll_three)

        ll3.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                if (findViewCached<LinearLayout>(R.id.ll_three).isSelected) {
                    return
                }

                val transaction = supportFragmentManager.beginTransaction()

                // This tab resets visuals before hiding fragments; the two steps touch different
                // things, so the order does not change the result.
                resetTabs()

                hideAllFragments(transaction)

                ImmersiveHelper.of(this@PLSPFIRN).apply {
                    setImmersive(true)
                    commit()
                }

                if (fragmentThree == null) {
                    fragmentThree = MineFragment()
                    transaction.add(R.id.fl_content, fragmentThree!!)
                } else {
                    transaction.show(fragmentThree!!)
                }

                findViewCached<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.tab_selected))
                findViewCached<ImageView>(R.id.iv_three).setImageResource(R.mipmap.ic_tab_mine_selected)
                findViewCached<LinearLayout>(R.id.ll_three).isSelected = true

                transaction.commit()
            }
        })

    }

    /**
     * 显示第一个fragment
     */
    private fun showFirstTab() {

        val immersiveHelper = ImmersiveHelper.of(this)
        immersiveHelper.setImmersive(false)
        immersiveHelper.commit()

        // Adds without hiding anything, because no other fragment has been added at startup.
        supportFragmentManager.beginTransaction().add(R.id.fl_content, fragmentOne!!).commit()

        findViewCached<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.tab_selected))
        findViewCached<ImageView>(R.id.iv_one).setImageResource(R.mipmap.ic_tab_wifi_selected)
        findViewCached<LinearLayout>(R.id.ll_one).isSelected = true

    }

    /**
     * 重置所有标签的选中状态
     */
    private fun resetTabs() {

        // Clearing all three flags lets the next click on any other tab pass its isSelected guard.
        findViewCached<LinearLayout>(R.id.ll_one).isSelected = false
        findViewCached<LinearLayout>(R.id.ll_two).isSelected = false
        findViewCached<LinearLayout>(R.id.ll_three).isSelected = false

        findViewCached<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.tab_normal))
        findViewCached<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.tab_normal))
        findViewCached<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.tab_normal))

        findViewCached<ImageView>(R.id.iv_one).setImageResource(R.mipmap.ic_tab_wifi_normal)
        findViewCached<ImageView>(R.id.iv_two).setImageResource(R.mipmap.ic_tab_bill_normal)
        findViewCached<ImageView>(R.id.iv_three).setImageResource(R.mipmap.ic_tab_mine_normal)
    }

    /**
     * 隐藏所有的fragment
     */
    private fun hideAllFragments(transaction: FragmentTransaction) {

        fragmentOne?.let { transaction.hide(it) }

        fragmentThree?.let { transaction.hide(it) }

        fragmentTwo?.let { transaction.hide(it) }
    }

    /**
     * 获取对应文件类型的垃圾总大小
     */
    private fun totalSizeByType(type: Int): Long {
        // Groups are summed in order and returned early, so type 1 sums only the first group, and
        // any type other than 1, 2 or 3 returns all three; with totals 10, 20 and 30, type 1 gives
        // 10 and type 0 gives 60.
        val apk = totalSizeOf(firstGroupFiles)

        if (type == 1) {
            return apk
        }

        val junk = totalSizeOf(secondGroupFiles)

        if (type == 2) {
            return junk
        }

        val doc = totalSizeOf(thirdGroupFiles)

        if (type == 3) {
            return doc
        }

        return apk + junk + doc
    }

    /**
     * 获取某一集合的垃圾总大小
     */
    private fun totalSizeOf(mList: MutableList<FileItem>): Long {
        // Sums the item sizes as a Long; an empty list gives 0.
        var total = 0L
        for (item in mList) {
            total += item.size
        }

        return total
    }

    override fun onBackPressed() {
        val currentTimeMillis = System.currentTimeMillis()
        // A second press within 2000 ms finishes the activity. For example, presses at 5000 and
        // 6500 differ by 1500 and finish it, while presses at 5000 and 7500 differ by 2500, which
        // only shows the toast again and resets the time.
        if (currentTimeMillis - lastBackPressTime > 2000) {
            Toast.makeText(this, "请再按一次退出程序", Toast.LENGTH_SHORT).show()
            lastBackPressTime = currentTimeMillis
        } else {
            finish()
        }
    }

    /**
     * 保存各个集合文件的总大小，并打开 PLSPFISA 页面
     */
    private fun showFiles(list: MutableList<FileItem>?) {

        // A null or empty list only skips the icon loop; the sizes are still stored and PLSPFISA
        // still opens.
        if (!list.isNullOrEmpty()) {
            for (item in list) {
                JunkManager.with(this).addIcon(item.icon)
            }
        }

        // Each totalSizeByType call sums again the groups it passes through; the values go to the
        // store in type order 1, 2, 3.
        JunkSizeStore.put(
            totalSizeByType(1),
            totalSizeByType(2),
            totalSizeByType(3)
        )

        // No extras are attached; the totals leave this screen only through JunkSizeStore.
        startActivity<PLSPFISA>()

    }

    /**
     * Delivered on the main thread; every event replaces any pending timer with one built from
     * that event's deadline.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(bean: AutoCleanEvent) {
        scheduleAutoClean(bean.getDeadline())
    }

    /**
     * 安排定时清理任务
     */
    fun scheduleAutoClean(time: Long) {
        //如果之前的任务还在运行，销毁任务
        if (cleanTimer != null) {
            // Cancelled before it is replaced, so two timers never run the check at the same time.
            cleanTimer?.cancel()
            cleanTimer = null
        }

        // Each Timer has its own thread, which runs the task below.
        cleanTimer = Timer()

        //任务实现的逻辑代码，放在TimerTask中
        cleanTimer?.schedule(object : TimerTask() {
            // The first run happens at once (delay 0), then every 60000 ms until cancelled. For
            // example, a deadline 90 s ahead is first seen as passed on the third run, about 120 s
            // later; while the check fails the task keeps repeating.
            override fun run() {
                // The deadline is compared with the current time in whole seconds since the epoch, so
                // it is an absolute deadline in seconds. Cleaning runs only once that deadline has
                // passed and the "autoCleanIsOpen" setting is on.
                if (System.currentTimeMillis() / 1000 > time && Prefs.getBoolean("autoCleanIsOpen")) {

                    loadFileList()

                    //扫描完成后销毁任务
                    getCleanTimer()?.cancel()
                    // Clearing the field after cancel means a later event finds no timer to
                    // cancel.
                    setCleanTimer(null)
                }
            }

        }, 0, 60000)
    }

    /**
     * Used from inside the TimerTask to reach the timer that is running the task.
     */
    fun getCleanTimer(): Timer? {
        return cleanTimer
    }

    fun setCleanTimer(cleanTimer: Timer?) {
        this.cleanTimer = cleanTimer
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyUp(keyCode, event)
    }

    fun handleIntent(intent: Intent?) {
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Stops further periodic checks once the activity is destroyed; the field itself stays
        // set.
        cleanTimer?.cancel()
    }

    // 提供便捷方法从缓存或者重新查找View
    fun <T : View> findViewCached(@IdRes viewId: Int): T {
        // The cache is created lazily on the first lookup.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![viewId]
        // Both a missing entry and a stored null lead to a new findViewById, so an id not found in
        // the layout is looked up again on every call.
        if (view == null) {
            view = findViewById<T>(viewId)
            viewCache!![viewId] = view
        }
        // The cast is unchecked, so the caller's type argument must match the view's real class.
        return view as T
    }

    override fun onReset() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }
}
