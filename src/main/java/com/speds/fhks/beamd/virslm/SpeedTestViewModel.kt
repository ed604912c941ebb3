package com.speds.fhks.beamd.virslm

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.kudlos.fhjs.bcndd.PLSPFIRM
import com.ys.wifi.kudflow.R
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Measures against the speed-test peer at the base_url setting: the latency of speed/ping (type 3,
 * milliseconds, -1 when it fails), one download speed per sample (type 5, bytes per second) and
 * the end (type 6, the average speed).
 */
class SpeedTestViewModel : ViewModel() {

    data class SpeedUpdate(val type: Int, val value: Long)

    private val speedData = MutableLiveData<SpeedUpdate?>()
    private val main = Handler(Looper.getMainLooper())

    fun getSpeedData(): LiveData<SpeedUpdate?> = speedData

    fun startTest() {
        // The last run's end must not reach a new observer.
        speedData.value = null
        Thread {
            val base = PLSPFIRM.instance.getString(R.string.base_url)
            post(SpeedUpdate(3, try { timeOf(base + "speed/ping") / 1_000_000 } catch (e: IOException) { -1 }))
            val speeds = mutableListOf<Long>()
            try {
                repeat(SAMPLES) {
                    val speed = SAMPLE_BYTES * 1_000_000_000L / timeOf(base + "speed/download?bytes=$SAMPLE_BYTES").coerceAtLeast(1)
                    speeds.add(speed)
                    post(SpeedUpdate(5, speed))
                }
            } catch (e: IOException) {
            }
            post(SpeedUpdate(6, if (speeds.isEmpty()) 0 else speeds.sum() / speeds.size))
        }.start()
    }

    /** Nanoseconds to fetch the whole answer of url. */
    private fun timeOf(url: String): Long {
        val start = System.nanoTime()
        val conn = URL(url).openConnection() as HttpURLConnection
        try {
            conn.inputStream.use { input ->
                val buffer = ByteArray(16 * 1024)
                while (input.read(buffer) != -1) {
                }
            }
        } finally {
            conn.disconnect()
        }
        return System.nanoTime() - start
    }

    // Each update is set on the main thread, so none is merged away as postValue would.
    private fun post(s: SpeedUpdate) {
        main.post { speedData.value = s }
    }

    companion object {
        private const val SAMPLES = 5
        private const val SAMPLE_BYTES = 512 * 1024L
    }
}
