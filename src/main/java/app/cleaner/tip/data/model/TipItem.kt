/*
 * A tip's title, with a highlight flag that can change later.
 */
package app.cleaner.tip.data.model

data class TipItem(val title: String, var isHighlighted: Boolean)
