package app.device.cooling.data

/**
 * The phone temperature shown by the cooling screens, in °C.
 */
class TemperatureData private constructor() {

    var temp: Double = 0.0

    companion object {
        private val INSTANCE = TemperatureData()

        fun getInstance(): TemperatureData = INSTANCE
    }
}
