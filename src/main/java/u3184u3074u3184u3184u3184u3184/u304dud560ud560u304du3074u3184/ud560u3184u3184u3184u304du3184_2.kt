package u3184u3074u3184u3184u3184u3184.u304dud560ud560u304du3074u3184

import app.cleaner.apps.model.AppBill

object ud560u3184u3184u3184u304du3184_2 {

    /** The apps hottest first. */
    fun ぴ할ぴㆄぴ할き(list: MutableList<AppBill>): List<AppBill> = list.sortedByDescending { it.applicationHeat }
}
