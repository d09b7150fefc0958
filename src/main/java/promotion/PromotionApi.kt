/*
 * Retrofit declaration of two promotion POST calls whose full address comes in url instead of an
 * annotation. getJacket sends a PromotionRequest and returns PromotionsResponse. persistAudit
 * sends a PromotionUpdateRequest and returns the common Response.
 */
package promotion

import com.app.nobrokerhood.models.Response
import com.app.nobrokerhood.newnobrokerhood.promotions.data.PromotionRequest
import com.app.nobrokerhood.newnobrokerhood.promotions.data.PromotionUpdateRequest
import com.app.nobrokerhood.newnobrokerhood.promotions.data.PromotionsResponse
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface PromotionApi {

    @POST
    suspend fun getJacket(@Url url: String, @Body request: PromotionRequest): PromotionsResponse

    @POST
    suspend fun persistAudit(@Url url: String, @Body request: PromotionUpdateRequest): Response
}
