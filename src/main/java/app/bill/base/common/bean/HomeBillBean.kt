package app.bill.base.common.bean

/**
 * A month's days, newest first, with the month's totals as decimal strings.
 */
class HomeBillBean {
    var dailyList: MutableList<Daily>? = null
    var incomeAmount: String = "0"
    var expenditureAmount: String = "0"

    /**
     * One day, time as yyyyMMdd, with its bills and totals.
     */
    class Daily {
        var time: Long = 0
        var detailList: MutableList<Detail>? = null
        var incomeAmount: String = "0"
        var expenditureAmount: String = "0"

        /**
         * One bill; kind is "收入" or "支出", icon the category's mipmap id.
         */
        class Detail {
            var id: Long = 0
            var kind: String = "支出"
            var money: String = "0"
            var date: String = ""
            var icon: String = ""
            var typeName: String = ""
            var remark: String = ""
        }
    }
}
