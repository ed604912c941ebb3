/*
 * Handles the confirm key of a bill entry screen run by a PLSPFISC activity: it either evaluates a
 * pending expression or checks the amount and saves the bill into the month-grouped list kept in
 * DataCache under "billInfoList". Data flows from the activity's views and fields (amount text,
 * remarks, date, type, original month, time and date, bill id) into BillInfo groups. Each group
 * holds a HomeBillBean with daily lists of Detail entries and running income and expenditure
 * totals stored as decimal strings. In mode 1 it only makes sure a target month group exists and
 * hands it to the activity. Otherwise it edits or removes the existing entry, picks a month group
 * again when the date moved, drops an empty group, writes the list back and returns a
 * SingleBillBean as the activity result. Both saving paths put the list back into the cache before
 * finishing the activity.
 */
package com.selvania.bvnx.pqasd

import android.widget.TextView

import com.selvania.bvnx.pqasd.vikems.PLSPFIRI
import com.umeng.analytics.MobclickAgent
import com.ys.wifi.kudflow.R

import java.math.BigDecimal

import app.bill.base.common.bean.BillInfo
import app.bill.base.common.bean.HomeBillBean
import app.bill.base.common.bean.SingleBillBean
import app.bill.base.common.cache.DataCache
import app.ad.loader.showToast

/**
 * Holds the activity and serves as a no-argument callback; each call reads the current view state
 * afresh, so it can be invoked repeatedly, once to evaluate and again to save.
 */
class FinishAction(
    private val activity: PLSPFISC
) : () -> Unit {
    override fun invoke() {
        // A label of "=" means the keypad still holds an unevaluated expression; this press only
        // evaluates it through calculate and relabels the button, so saving needs a second press.
        if (activity.findViewById<TextView>(R.id.tv_finish).text == "=") {
            activity.calculate()
            // Relabelling marks the expression as evaluated, so the next press takes the save
            // branch.
            activity.findViewById<TextView>(R.id.tv_finish).text = "完成"
        } else {
            // The analytics event is sent before validation, so rejected attempts are counted too.
            MobclickAgent.onEvent(activity, "appendBill")
            // Rejects the exact zero spellings "0", "0.0", "0.00" and "0." and any text with a
            // minus sign; every other text is later parsed with BigDecimal, which throws
            // NumberFormatException if it is not a plain decimal.
            if (activity.findViewById<TextView>(R.id.tv_amount).text == "0" ||
                activity.findViewById<TextView>(R.id.tv_amount).text == "0.0" ||
                activity.findViewById<TextView>(R.id.tv_amount).text == "0.00" ||
                activity.findViewById<TextView>(R.id.tv_amount).text == "0." ||
                activity.findViewById<TextView>(R.id.tv_amount).text.contains("-")
            ) {
                // A failed check only shows a toast; the screen stays open and no cached data
                // changes.
                showToast(
                    "输入金额必须大于0~"
                )
            } else {
                // Read as a read-only List here; each branch below gets a mutable reference before
                // it adds or removes groups.
                var billInfoList = DataCache.getInstance()
                    .get<List<BillInfo>>(
                        "billInfoList"
                    )
                // The month key is the first seven characters of the activity's date and is
                // matched against BillInfo.date; the non-null assertion throws if no date is set,
                // and substring throws if the date is shorter than seven characters.
                val date: String = activity.date!!.substring(0, 7)

                // In mode 1 this handler only makes sure a month group for the chosen date exists
                // in the cache. It hands that group's HomeBillBean to the activity, whose setter
                // writes the new detail entry into it, and closes.
                if (activity.mode == 1) {
                    // bg stays null unless a group for the month already exists, and that decides
                    // below whether a new group is created.
                    var bg: HomeBillBean? = null
                    // The statement-level cast smart-casts this local var, so after this if/else
                    // billInfoList is typed MutableList in both branches and the add calls below
                    // compile.
                    if (billInfoList != null) {
                        //转换为可变列表
                        billInfoList as MutableList<BillInfo>
                    } else {
                        billInfoList = mutableListOf()
                    }

                    // The loop has no break, so if several groups share the month the last match
                    // wins; bg!! throws if a matching group has no HomeBillBean.
                    for (bill in billInfoList) {
                        if (bill.date == date) {
                            bg = bill.homeBillBean
                            activity.homeBillBean = bg!!
                        }
                    }

                    // With no group for the month yet, a new one is created, linked to the
                    // activity before it is inserted, and placed so the list keeps the order
                    // defined by compareDate.
                    if (bg == null) {
                        val billGroup = BillInfo()
                        billGroup.date = date
                        bg = HomeBillBean()
                        activity.homeBillBean = bg
                        billGroup.homeBillBean = bg
                        var isAdd = false
                        var postion = 0
                        if (billInfoList.size > 0) {
                            for (i in billInfoList.indices) {
                                val tempdate: String = billInfoList[i].date
                                // The new group goes before the first existing group for which
                                // compareDate(newMonth, thatMonth) returns true; if none does, or
                                // the list is empty, it is appended at the end.
                                if (activity.compareDate(
                                        date,
                                        tempdate
                                    )
                                ) {
                                    isAdd = true
                                    postion = i
                                    break
                                }
                            }
                            if (isAdd) {
                                billInfoList.add(postion, billGroup)
                            } else {
                                billInfoList.add(billGroup)
                            }
                        } else {
                            billInfoList.add(billGroup)
                        }
                    }
                    // The list is stored again even when an existing group was reused, so a newly
                    // created list or group becomes visible to other readers of the cache.
                    DataCache.getInstance()
                        .put(
                            "billInfoList",
                            billInfoList
                        )

                    activity.finish()


                    // Returning here keeps the edit logic below, which relies on originalMonth,
                    // originalTime and billId, out of the add flow.
                    return
                }
                // Edit flow; if the cache holds no list, nothing below runs and the activity is
                // neither finished nor given a result.
                if (billInfoList != null) {
                    // Fetched again with the mutable type so groups can be inserted and removed in
                    // place; the cached object itself is changed and then put back.
                    val cachedList = DataCache.getInstance()
                        .get<MutableList<BillInfo>>(
                            "billInfoList"
                        )
                    if (cachedList != null) {
                        // isFind stops all further matching once the entry has been handled either
                        // way; isFind1 is set only when the entry was removed because its date
                        // changed, and later triggers the choice of a new month group.
                        var isFind1 = false
                        var isFind = false
                        for (bill in cachedList) {
                            val tempdate: String = bill.date
                            // The lookup goes down from month group to day by originalTime to
                            // detail by billId, using the values the entry had before editing.
                            if (activity.originalMonth.equals(tempdate)) {
                                //找到了对应的月份
                                if (!isFind) {
                                    val bg: HomeBillBean = bill.homeBillBean!!
                                    val sps: MutableList<HomeBillBean.Daily> = bg.dailyList!!
                                    for (sp in sps) {
                                        if (sp.time == activity.originalTime) {
                                            if (!isFind) {
                                                val daySpendList: MutableList<HomeBillBean.Daily.Detail> =
                                                    sp.detailList!!
                                                for (sped in daySpendList) {
                                                    if (sped.id == activity.billId) {
                                                        if (!isFind) {
                                                            // When the date is unchanged, the entry is updated
                                                            // in place and stays in its day and month.
                                                            if (activity.originalDate.equals(
                                                                    activity.date
                                                                )
                                                            ) {
                                                                //更改信息
                                                                val debitNumber: String =
                                                                    activity.findViewById<TextView>(
                                                                        R.id.tv_amount
                                                                    ).text.toString()
                                                                // Passing the text through BigDecimal normalises it,
                                                                // so "12." becomes "12", and throws
                                                                // NumberFormatException for text that is not
                                                                // numeric.
                                                                val number: String =
                                                                    java.math.BigDecimal(
                                                                        debitNumber
                                                                    ).toString()
                                                                // Totals are adjusted by the difference rather than
                                                                // recomputed: a day income of 100 holding an entry
                                                                // of 30 edited to 45 becomes 100 - 30 + 45 = 115.
                                                                // The entry's old kind decides which total is
                                                                // touched.
                                                                if (sped.kind == "收入") {
                                                                    sp.incomeAmount =
                                                                        java.math.BigDecimal(
                                                                            sp.incomeAmount
                                                                        ).subtract(
                                                                            java.math.BigDecimal(
                                                                                sped.money
                                                                            )
                                                                        )
                                                                            .add(
                                                                                java.math.BigDecimal(
                                                                                    number
                                                                                )
                                                                            )
                                                                            .toString()
                                                                    // The month's HomeBillBean total gets the same
                                                                    // adjustment, so month and day totals move by the
                                                                    // same 15 in that example.
                                                                    bg.incomeAmount =
                                                                        java.math.BigDecimal(
                                                                            bg.incomeAmount
                                                                        ).subtract(
                                                                            java.math.BigDecimal(
                                                                                sped.money
                                                                            )
                                                                        )
                                                                            .add(
                                                                                java.math.BigDecimal(
                                                                                    number
                                                                                )
                                                                            )
                                                                            .toString()
                                                                } else {
                                                                    // Any kind other than "收入" is treated as
                                                                    // expenditure.
                                                                    sp.expenditureAmount =
                                                                        java.math.BigDecimal(
                                                                            sp.expenditureAmount
                                                                        ).subtract(
                                                                            java.math.BigDecimal(
                                                                                sped.money
                                                                            )
                                                                        )
                                                                            .add(
                                                                                java.math.BigDecimal(
                                                                                    number
                                                                                )
                                                                            )
                                                                            .toString()
                                                                    bg.expenditureAmount =
                                                                        java.math.BigDecimal(
                                                                            bg.expenditureAmount
                                                                        ).subtract(
                                                                            java.math.BigDecimal(
                                                                                sped.money
                                                                            )
                                                                        )
                                                                            .add(
                                                                                java.math.BigDecimal(
                                                                                    number
                                                                                )
                                                                            )
                                                                            .toString()
                                                                }
                                                                // money is overwritten only after both totals have
                                                                // used the old value; swapping the order would
                                                                // subtract the new amount instead of the old one.
                                                                sped.money =
                                                                    java.math.BigDecimal(
                                                                        activity.findViewById<TextView>(
                                                                            R.id.tv_amount
                                                                        )
                                                                            .text.toString()
                                                                    ).toString()
                                                                // The cast throws if date is null; icon is stored as
                                                                // the text form of typeIcon, and remark is taken
                                                                // from the remarks view.
                                                                sped.date =
                                                                    activity.date as String
                                                                sped.icon = activity.typeIcon.toString()
                                                                sped.typeName = activity.typeName
                                                                sped.remark =
                                                                    activity.findViewById<PLSPFIRI>(
                                                                        R.id.et_remarks
                                                                    )
                                                                        .text.toString()

                                                                // This break leaves only the detail loop; the
                                                                // !isFind guards make the remaining day and month
                                                                // iterations do nothing.
                                                                isFind = true
                                                                break
                                                            }
                                                            //删除数据
                                                            if (sped.kind == "收入") {
                                                                // When the date changed, the old amount is taken out
                                                                // of the day and month totals before the entry is
                                                                // removed, so a day income of 100 with an entry of
                                                                // 30 drops to 70.
                                                                sp.incomeAmount =
                                                                    java.math.BigDecimal(
                                                                        sp.incomeAmount
                                                                    ).subtract(java.math.BigDecimal(sped.money))
                                                                        .toString()
                                                                bg.incomeAmount =
                                                                    java.math.BigDecimal(bg.incomeAmount).subtract(
                                                                        java.math.BigDecimal(
                                                                            sped.money
                                                                        )
                                                                    )
                                                                        .toString()
                                                            } else {
                                                                sp.expenditureAmount =
                                                                    java.math.BigDecimal(sp.expenditureAmount).subtract(
                                                                        java.math.BigDecimal(
                                                                            sped.money
                                                                        )
                                                                    )
                                                                        .toString()
                                                                bg.expenditureAmount =
                                                                    java.math.BigDecimal(bg.expenditureAmount).subtract(
                                                                        java.math.BigDecimal(
                                                                            sped.money
                                                                        )
                                                                    )
                                                                        .toString()
                                                            }
                                                            // Removing during iteration raises no
                                                            // ConcurrentModificationException here because the
                                                            // breaks that follow leave the detail and day loops
                                                            // before their next step; a day left with no entries
                                                            // is dropped from dailyList.
                                                            daySpendList.remove(sped)
                                                            if (daySpendList.size === 0) {
                                                                sps.remove(sp)
                                                            }
                                                            isFind1 = true
                                                            isFind = isFind1

                                                            break
                                                        }
                                                    }
                                                }
                                                // After a removal this break leaves the day loop,
                                                // which must not go on after sps.remove(sp); the
                                                // remaining month groups are skipped by the !isFind
                                                // guard.
                                                if (isFind1) {
                                                    isFind = true
                                                    break
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // After a move, the month group for the new date is found or created with
                        // the same ordering rule as in mode 1. Its HomeBillBean is handed to the
                        // activity, whose setter writes the moved entry into it.
                        if (isFind1) {
                            //日期已改变，放入对应月份
                            var isFind = false
                            // Finds the group for the new month, which can be the original group
                            // when only the day changed; as in mode 1, the last match wins.
                            for (bill in cachedList) {
                                if (bill.date == date) {
                                    isFind = true
                                    val bg: HomeBillBean = bill.homeBillBean!!
                                    activity.homeBillBean = bg
                                }
                            }
                            // A missing group is created and inserted with the same compareDate
                            // placement as in mode 1; cachedList is the cached object itself, so
                            // the insertion lands in the cache directly.
                            if (!isFind) {
                                val billGroup = BillInfo()
                                billGroup.date = date
                                val bg = HomeBillBean()
                                activity.homeBillBean = bg
                                billGroup.homeBillBean = bg
                                var isAdd = false
                                var postion = 0
                                if (cachedList.size > 0) {
                                    for (i in cachedList.indices) {
                                        val tempdate: String = cachedList[i].date
                                        if (activity.compareDate(
                                                date,
                                                tempdate
                                            )
                                        ) {
                                            isAdd = true
                                            postion = i
                                            break
                                        }
                                    }
                                    if (isAdd) {
                                        cachedList.add(postion, billGroup)
                                    } else {
                                        cachedList.add(billGroup)
                                    }
                                } else {
                                    cachedList.add(billGroup)
                                }
                            }
                        }


                        // Drops a month group whose dailyList exists but is empty, for example
                        // after its last entry moved away; groups with a null dailyList are kept,
                        // and homeBillBean!! throws for a group without a bean.
                        for (bill in cachedList) {
                            val bg: HomeBillBean = bill.homeBillBean!!
                            if (bg.dailyList == null) {
                                continue
                            }
                            val items: MutableList<HomeBillBean.Daily> =
                                bill.homeBillBean!!.dailyList!!
                            if (items.size <= 0) {
                                cachedList.remove(bill)
                                // Only the first empty group is removed per call; the break also
                                // ends the for-each right after the removal, which would otherwise
                                // throw ConcurrentModificationException on the next step.
                                break
                            }
                        }
                        // Written back even when no entry matched billId; in that case the list is
                        // unchanged, and the success toast and result below still follow.
                        DataCache.getInstance()
                            .put(
                                "billInfoList",
                                cachedList
                            )

                        // The caller's result is built from the current view and activity state
                        // rather than from the stored Detail; billType is 1 for the "收入" kind and
                        // 0 for every other kind.
                        val bean = SingleBillBean()
                        bean.amount =
                            java.math.BigDecimal(
                                activity.findViewById<TextView>(R.id.tv_amount)
                                    .text.toString()
                            )
                        bean.date = activity.date
                        bean.icon = activity.typeIcon
                        bean.typeName = activity.typeName
                        bean.remark =
                            activity.findViewById<PLSPFIRI>(R.id.et_remarks)
                                .text.toString()
                        bean.id = activity.billId
                        bean.billType = if (activity.kind == "收入") 1 else 0
                        showToast(
                            "修改成功"
                        )
                        activity.intent.putExtra("singleBillBean", bean)
                        // Result code 100 is returned with the activity's own intent, which
                        // carries the bean under the key "singleBillBean", so the caller has to
                        // read that code and key.
                        activity.setResult(100, activity.intent)
                        activity.finish()
                    }
                }
            }
        }
    }
}
