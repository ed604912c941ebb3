/*
 * Retrofit endpoints: a GET for the agreement list, and a POST that sends a ConfigRequest as the
 * JSON body.
 */
package lib.network.base.core

import com.data.model.bean.ConfigRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface ApiService {
    @GET("api/agreements")
    suspend fun fetchAgreements(): Resp<List<AgreementItem?>>

    @POST("api/config")
    suspend fun getConfig(@Body request: ConfigRequest): Resp<ConfigData>
}
