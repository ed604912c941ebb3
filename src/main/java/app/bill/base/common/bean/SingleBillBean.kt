package app.bill.base.common.bean

import java.io.Serializable
import java.math.BigDecimal

/**
 * The edited bill that the entry screen returns under "singleBillBean"; billType 1 is income.
 */
class SingleBillBean : Serializable {
    var amount: BigDecimal? = null
    var date: String? = null
    var icon: Int = 0
    var typeName: String = ""
    var remark: String = ""
    var id: Long = 0
    var billType: Int = 0
}
