/*
 * Shows one bill's details and lets the user edit or delete it. initData reads the bill's fields
 * from the launching intent into the activity's properties, and fillViews copies them to the
 * screen, with showTypeIcon choosing the category icon and title colour. Edit sends those same
 * properties to PLSPFISC with request code 100, and onActivityResult refreshes them from the
 * returned SingleBillBean. Delete walks the cached month list by chooseMonth, dailyBillId and
 * billId, removes the bill, lowers the day and month totals and writes the list back to DataCache.
 */
package com.selvania.bvnx.pqasd

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.ad.loader.click
import app.ad.loader.loadGGIn
import app.ad.loader.showToast
import app.feature.base.core.notebook.DeleteDialog
import app.bill.base.common.bean.BillInfo
import app.bill.base.common.bean.SingleBillBean
import app.bill.base.common.cache.DataCache
import com.bumptech.glide.Glide
import com.evlaren.vbnfh.uikld.baklds.BaseActivity
import com.umeng.analytics.MobclickAgent
import com.ys.wifi.kudflow.R
import java.math.BigDecimal
import viewext.app.common.setTitleBackground

class PLSPFISD: BaseActivity() {
    /**
     * Holds the income or expense label; showTypeIcon and the delete step both compare it with
     * those two literals to pick a branch.
     */
    var billTypeName: String = ""
    var billName: String? = null
    var billAmount: String = ""
    var billDate: String? = null
    /**
     * Identity of the bill inside its day's detailList; delete matches detail entries by this
     * value, and it falls back to 0 when the intent lacks it.
     */
    var billId:Long = 0
    var remarks:String? = null
    /**
     * Key of the day group, compared with each daily entry's time during delete; it also falls
     * back to 0 when absent from the intent.
     */
    var dailyBillId:Long = 0
    /**
     * Month key compared with each cached month's date; it stays empty when no month is passed in,
     * and then delete matches no month.
     */
    var chooseMonth:String = ""
    /**
     * Handles only request code 100, the edit launch; the result code is not checked, so any
     * returned intent that carries a bill replaces the shown values.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100) {
            data?.apply {
                // A null data intent skips the whole block, while a missing extra or one of
                // another type makes this cast throw.
                val singleBillBean = data.getSerializableExtra("singleBillBean") as SingleBillBean
                // billType 1 marks an income bill
                if(singleBillBean.billType == 1){
                    billTypeName = "收入"
                }else{
                    billTypeName = "支出"
                }
                billId = singleBillBean.id
                billName = singleBillBean.typeName
                billAmount = singleBillBean.amount.toString()
                billDate = singleBillBean.date
                remarks = singleBillBean.remark
                // A moved bill now sits under its new day and month.
                dailyBillId = billDate!!.replace("-", "").toLong()
                chooseMonth = billDate!!.substring(0, 7)
                fillViews()
            }
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_bill_details
    }

    /**
     * billTypeName and billAmount are asserted non-null, so a launch without either extra throws
     * before anything is shown.
     */
    override fun initData(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "billDetails")
        billId = intent.getLongExtra("billId", 0)
        billTypeName = intent.getStringExtra("billTypeName")!!
        billName = intent.getStringExtra("billName")
        billAmount = intent.getStringExtra("billAmount")!!
        billDate = intent.getStringExtra("billDate")
        remarks = intent.getStringExtra("remarks")
        dailyBillId = intent.getLongExtra("dailyBillId",0);
        val monthStr = intent.getStringExtra("chooseMonth")
        // Without this extra chooseMonth keeps its empty default.
        if(monthStr!=null){chooseMonth = monthStr}
        fillViews()
    }

    override fun initListeners() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                finish()
            }

        })
        // Passes isAppend 2 and the current fields so PLSPFISC opens with them; the screen starts
        // only inside the block given to loadGGIn, and its result returns through onActivityResult
        // under code 100.
        findViewById<View>(R.id.tv_editor).click {
                MobclickAgent.onEvent(this@PLSPFISD, "editBill")
                this@PLSPFISD.loadGGIn {
                    val intent = Intent(this@PLSPFISD, PLSPFISC::class.java)
                    intent.putExtra("isAppend", 2)
                    intent.putExtra("billId", billId)
                    intent.putExtra("dailyBillId", dailyBillId)
                    intent.putExtra("billTypeName", billTypeName)
                    intent.putExtra("billName", billName)
                    intent.putExtra("billAmount", billAmount)
                    intent.putExtra("billDate", billDate)
                    intent.putExtra("remarks", remarks)
                    intent.putExtra("chooseMonth", chooseMonth)
                    this@PLSPFISD.startActivityForResult(intent, 100)
                }
        }
        findViewById<View>(R.id.tv_delete).click {
                this@PLSPFISD.loadGGIn {
                    // Nothing is removed until the dialog calls delete on this listener.
                    val confirmDialog = DeleteDialog(this@PLSPFISD)
                    confirmDialog.setOnDeleteListener(object : DeleteDialog.OnDeleteListener {
                        override fun delete() {
                            MobclickAgent.onEvent(this@PLSPFISD, "deleteBill")
                            val cache = DataCache.getInstance()
                            // Each cached month has a homeBillBean whose dailyList holds days, and
                            // each day has a detailList of bills; the totals on days and months
                            // are decimal strings.
                            val monthBillsList = cache.get<MutableList<BillInfo>>("billInfoList")
                            if (monthBillsList != null) {
                                // Remove the bill from the cached month data and subtract its amount from the totals
                                var isBreak = false
                                for (monthBills in monthBillsList) {
                                    if (chooseMonth.equals(monthBills.date) && !isBreak) {
                                        val billGroup = monthBills.homeBillBean!!
                                        val dailyBillList = billGroup.dailyList!!
                                        for (dailyBill in dailyBillList) {
                                            if (dailyBill.time.equals(dailyBillId) && !isBreak) {
                                                val detailList = dailyBill.detailList!!
                                                for (detailBean in detailList) {
                                                    if (detailBean.id.equals(billId) && !isBreak) {
                                                        if(billTypeName.equals("收入")){
                                                            // BigDecimal keeps the subtraction exact: a day
                                                            // income of 120.50 less a bill of 20.50 gives
                                                            // 100.00, written back as a string, and the month
                                                            // group is lowered by the same amount.
                                                            dailyBill.incomeAmount =  BigDecimal(dailyBill.incomeAmount).subtract(BigDecimal(billAmount)).toString()
                                                            billGroup.incomeAmount = BigDecimal(billGroup.incomeAmount).subtract(BigDecimal(billAmount)).toString()
                                                        }else{
                                                            dailyBill.expenditureAmount =  BigDecimal(dailyBill.expenditureAmount).subtract(BigDecimal(billAmount)).toString()
                                                            billGroup.expenditureAmount =  BigDecimal(billGroup.expenditureAmount).subtract(BigDecimal(billAmount)).toString()
                                                        }
                                                        // The break right after remove keeps the loop from
                                                        // advancing over the list it just changed.
                                                        detailList.remove(detailBean)
                                                        isBreak = true
                                                        break
                                                    }
                                                }
                                                // A day left with no bills is dropped from its
                                                // month, and the break again stops iteration over
                                                // the list just changed.
                                                if (detailList.size == 0) {
                                                    dailyBillList.remove(dailyBill)
                                                    break
                                                }
                                            }
                                        }
                                    }
                                }
                                // A bill found nowhere is no success: nothing shows and the screen stays.
                                if (!isBreak) return
                                // The changed list is written back under the same key it was read
                                // from, and only then does the toast show and the screen close.
                                cache.put("billInfoList", monthBillsList)
                                showToast("删除成功")
                                finish()
                            }
                        }
                    })
                    confirmDialog.show()
                }
        }
    }
    /**
     * Called after initData and after each edit result; billName must be non-null here because
     * showTypeIcon takes a non-null name.
     */
    fun fillViews(){
        findViewById<TextView>(R.id.tv_type_name).setText(billTypeName)
        findViewById<TextView>(R.id.tv_bill_name).setText(billName)
        findViewById<TextView>(R.id.tv_amount).setText(billAmount)
        findViewById<TextView>(R.id.tv_time).setText(billDate)
        findViewById<TextView>(R.id.tv_remarks).setText(remarks)
        showTypeIcon(billName!!,billTypeName)
    }

    /**
     * Starts from the general icon on yellow; a known category name replaces both, and an unknown
     * name keeps the general icon but turns the title orange.
     */
    fun showTypeIcon(billName: String, billTypeName: String) {
        var iconId = R.mipmap.ic_general_selector
        var bgColor = R.color.eod_yellow
        when(billName){
            "餐饮"->{iconId = R.mipmap.ic_tabler_meal; bgColor = R.color.eod_green}
            "交通"->{iconId = R.mipmap.ic_tabler_traffic; bgColor = R.color.eod_blue}
            "购物"->{iconId = R.mipmap.ic_tabler_shopping; bgColor = R.color.eod_purple}
            "服饰"->{iconId = R.mipmap.ic_tabler_clothes; bgColor = R.color.eod_blue}
            "美容"->{iconId = R.mipmap.ic_tabler_beauty; bgColor = R.color.eod_green}
            "娱乐"->{iconId = R.mipmap.ic_tabler_game; bgColor = R.color.eod_gray}
            "通讯"->{iconId = R.mipmap.ic_tabler_press; bgColor = R.color.eod_purple}
            "住房"->{iconId = R.mipmap.ic_tabler_house; bgColor = R.color.eod_yellow}
            "居家"->{iconId = R.mipmap.ic_tabler_furniture; bgColor = R.color.eod_pink}
            "孩子"->{iconId = R.mipmap.ic_tabler_baby; bgColor = R.color.eod_orange}
            "长辈"->{iconId = R.mipmap.ic_tabler_oldman; bgColor = R.color.eod_careddbf}
            "亲友"->{iconId = R.mipmap.ic_tabler_relative; bgColor = R.color.eod_pink}
            "学习"->{iconId = R.mipmap.ic_tabler_school; bgColor = R.color.eod_yellow}
            "社交"->{iconId = R.mipmap.ic_tabler_party; bgColor = R.color.eod_purple}
            "医疗"->{iconId = R.mipmap.ic_tabler_hospital; bgColor = R.color.eod_orange}
            "日用"->{iconId = R.mipmap.ic_tabler_daily; bgColor = R.color.eod_gray}
            "数码"->{iconId = R.mipmap.ic_tabler_digital; bgColor = R.color.eod_gray}
            "汽车"->{iconId = R.mipmap.ic_tabler_car; bgColor = R.color.eod_pink}
            "理财"->{iconId = R.mipmap.ic_tabler_invest; bgColor = R.color.eod_purple}
            "礼物"->{iconId = R.mipmap.ic_tabler_gift; bgColor = R.color.eod_gray}
            "旅行"->{iconId = R.mipmap.ic_tabler_travel; bgColor = R.color.eod_blue}
            "兼职"->{iconId = R.mipmap.ic_tabler_parttime; bgColor = R.color.eod_gray}
            "工资"->{iconId = R.mipmap.ic_tabler_work; bgColor = R.color.eod_green}
            "捐赠"->{iconId = R.mipmap.ic_tabler_donate; bgColor = R.color.eod_careddbf}
            "快递"->{iconId = R.mipmap.ic_tabler_express; bgColor = R.color.eod_green}
            "水果"->{iconId = R.mipmap.ic_tabler_fruit; bgColor = R.color.eod_yellow}
            "蔬菜"->{iconId = R.mipmap.ic_tabler_vegetables; bgColor = R.color.eod_careddbf}
            "宠物"->{iconId = R.mipmap.ic_tabler_pet; bgColor = R.color.eod_blue}
            "零食"->{iconId = R.mipmap.ic_tabler_snacks; bgColor = R.color.eod_pink}
            "烟酒"->{iconId = R.mipmap.ic_tabler_wine; bgColor = R.color.eod_green}
            "书籍"->{iconId = R.mipmap.ic_tabler_book; bgColor = R.color.eod_careddbf}
            "办公"->{iconId = R.mipmap.ic_tabler_seat; bgColor = R.color.eod_purple}
            "礼金"->{
                // For this category both the icon and the colour depend on whether the bill is an
                // expense.
                if(billTypeName.equals("支出")){
                    iconId = R.mipmap.ic_tabler_whitegift
                    bgColor = R.color.eod_green
                }else{
                    iconId = R.mipmap.ic_tabler_redpacket; bgColor = R.color.eod_blue
                }
            }
            "维修"->{iconId = R.mipmap.ic_tabler_repair; bgColor = R.color.eod_orange}
            "运动"->{iconId = R.mipmap.ic_tabler_sport; bgColor = R.color.eod_orange}
            "其他"->{
                // An expense here keeps the general icon and only switches to gray, while income
                // gets its own icon and colour.
                if(billTypeName.equals("支出")){
                    bgColor = R.color.eod_gray
                }else{
                    iconId = R.mipmap.ic_tabler_other; bgColor = R.color.eod_careddbf
                }
            }
            else->{bgColor = R.color.eod_orange}
        }
        // Glide loads the chosen drawable resource into the type icon, and the title bar then
        // takes the chosen colour.
        Glide.with(this).load(iconId).into(findViewById<ImageView>(R.id.iv_type))
        findViewById<RelativeLayout>(R.id.rl_title).setTitleBackground(bgColor)
    }
}
