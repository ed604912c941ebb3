/*
 * Flattens the cached list of BillInfo months into one row list and shows it in a single
 * RecyclerView. Each month gets a header, followed by a header for each day and then that day's
 * bills. The list is rebuilt on each resume and each time the fragment is shown again. Tapping a
 * bill opens PLSPFISD with its fields as extras, and the add button opens PLSPFISC with none.
 */
package com.selvania.bvnx.pqasd

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ad.loader.click
import app.bill.base.common.bean.BillInfo
import app.bill.base.common.bean.HomeBillBean
import app.bill.base.common.cache.DataCache
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ys.wifi.kudflow.R

/**
 * Tab two: the cached months, each with its totals, its days and their bills.
 */
class BillFragment : Fragment() {
    /** A month header (no day), a day header (no bill) or a bill. */
    class Row(val month: BillInfo, val day: HomeBillBean.Daily?, val bill: HomeBillBean.Daily.Detail?)

    private val adapter = object : BaseQuickAdapter<Row, BaseViewHolder>(R.layout.item_bill_row) {
        override fun convert(holder: BaseViewHolder, item: Row) {
            val bill = item.bill
            val day = item.day
            holder.setGone(R.id.iv_icon, bill == null)
            if (bill != null) {
                // icon holds a drawable resource id as text, in the form PLSPFISC stores it.
                holder.setImageResource(R.id.iv_icon, bill.icon.toInt())
                holder.setText(R.id.tv_name, "${bill.typeName}  ${bill.remark}".trim())
                // Income, the kind "收入", gets a plus sign; every other kind gets a minus.
                holder.setText(R.id.tv_money, (if (bill.kind == "收入") "+" else "-") + bill.money)
            } else if (day != null) {
                // day.time is a yyyyMMdd number; for 12345678 this gives 56 and 78.
                holder.setText(R.id.tv_name, "${day.time / 100 % 100}月${day.time % 100}日")
                holder.setText(R.id.tv_money, "收入 ${day.incomeAmount}  支出 ${day.expenditureAmount}")
            } else {
                // refresh only adds a month whose day list is non-empty, so homeBillBean is
                // non-null here.
                val group = item.month.homeBillBean!!
                holder.setText(R.id.tv_name, item.month.date)
                holder.setText(R.id.tv_money, "收入 ${group.incomeAmount}  支出 ${group.expenditureAmount}")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_bill, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // No extras, so PLSPFISC starts in its default add mode.
        view.findViewById<View>(R.id.tv_add).click { startActivity(Intent(requireContext(), PLSPFISC::class.java)) }
        val list = view.findViewById<RecyclerView>(R.id.rv_bills)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        adapter.setOnItemClickListener { _, _, position -> open(adapter.data[position]) }
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    /**
     * Hiding and showing do not resume the fragment, so a reshown tab refreshes here.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) refresh()
    }

    private fun refresh() {
        val rows = mutableListOf<Row>()
        for (month in DataCache.getInstance().get<List<BillInfo>>("billInfoList") ?: emptyList()) {
            val days = month.homeBillBean?.dailyList
            // Months with no days get no header at all.
            if (days.isNullOrEmpty()) continue
            rows.add(Row(month, null, null))
            for (day in days) {
                rows.add(Row(month, day, null))
                day.detailList?.forEach { rows.add(Row(month, day, it)) }
            }
        }
        adapter.setList(rows)
    }

    /**
     * Header rows are ignored. Every bill row carries its day, so day!! holds. The extras use the
     * same key names PLSPFISC reads in edit mode.
     */
    private fun open(row: Row) {
        val bill = row.bill ?: return
        val intent = Intent(requireContext(), PLSPFISD::class.java)
        intent.putExtra("billId", bill.id)
        intent.putExtra("dailyBillId", row.day!!.time)
        intent.putExtra("billTypeName", bill.kind)
        intent.putExtra("billName", bill.typeName)
        intent.putExtra("billAmount", bill.money)
        intent.putExtra("billDate", bill.date)
        intent.putExtra("remarks", bill.remark)
        intent.putExtra("chooseMonth", row.month.date)
        startActivity(intent)
    }
}
