/*
 * One day's entry: a date label, a decimal size and its display text.
 */
package app.cleaner.apps.feature.common.model

import java.math.BigDecimal

data class DayItem(val date: String, val size: BigDecimal, val sizeText: String)
