package app.bill.base.common.bean

/**
 * One month of bills: date is the month key "yyyy-MM".
 */
class BillInfo {
    var date: String = ""
    var homeBillBean: HomeBillBean? = null
}
