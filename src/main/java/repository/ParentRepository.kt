/*
 * Passes both promotion calls straight to PromotionApi with the caller's full url and request
 * body, adding no checks. Replies are returned as received, whatever their sts. Exceptions from
 * the call reach the caller unchanged.
 */
package repository

import com.app.nobrokerhood.models.Response
import com.app.nobrokerhood.newnobrokerhood.promotions.data.PromotionRequest
import com.app.nobrokerhood.newnobrokerhood.promotions.data.PromotionUpdateRequest
import com.app.nobrokerhood.newnobrokerhood.promotions.data.PromotionsResponse
import promotion.PromotionApi

class ParentRepository(private val promotionApi: PromotionApi) {

    suspend fun getJacket(url: String, request: PromotionRequest): PromotionsResponse {
        return promotionApi.getJacket(url, request)
    }

    suspend fun persistAudit(url: String, request: PromotionUpdateRequest): Response {
        return promotionApi.persistAudit(url, request)
    }
}
