// Stand-in for the Jisu API SDK (an outside service that can't be had here): fetch asks the stub
// server (GET {base_url}jisu, stubs/stub_server.py) on a background thread and answers its "result"
// on the main thread, or null on any failure.
package app.jisu.api

import android.os.Handler
import android.os.Looper
import com.kudlos.fhjs.bcndd.PLSPFIRM
import com.ys.wifi.kudflow.R
import org.json.JSONObject
import java.net.URL
import kotlin.concurrent.thread

object JisuApi {
    fun fetch(appId: String, flag: Boolean, appKey: String, callback: JisuCallback) {
        val url = PLSPFIRM.instance.getString(R.string.base_url) + "jisu?appid=$appId&appkey=$appKey&flag=$flag"
        thread {
            val result = try {
                JSONObject(URL(url).readText()).optString("result", null)
            } catch (e: Exception) {
                null
            }
            Handler(Looper.getMainLooper()).post { callback.onResult(result) }
        }
    }
}
