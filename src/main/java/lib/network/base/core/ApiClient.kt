package lib.network.base.core

import com.kudlos.fhjs.bcndd.PLSPFIRM
import com.ys.wifi.kudflow.R
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The one HTTP client of the app's backend, whose address is the base_url setting.
 */
class ApiClient(val type: Int) {
    fun getApiService(): ApiService = Retrofit.Builder()
        .baseUrl(PLSPFIRM.instance.getString(R.string.base_url))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)
}
