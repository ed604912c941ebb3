package wifitool.speed.model.widget

/**
 * One speed test's numbers: the latency (value), the highest speed so far (current) and the
 * end value (result).
 */
class SpeedResult {
    var value: Long = 0
    var current: Long = 0
    var result: Long = 0
}
