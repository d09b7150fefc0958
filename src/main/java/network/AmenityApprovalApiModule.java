/*
 * Returns the AmenityApprovalApis that ApiProvider.INSTANCE builds from the Retrofit passed in.
 * The class holds only this static method and cannot be instantiated.
 */
package network;

import app.network.api.ApiProvider;
import amenity.booking.AmenityApprovalApis;
import retrofit2.Retrofit;

/**
 * Provides {@link AmenityApprovalApis} for the application component.
 */
public final class AmenityApprovalApiModule {
  private AmenityApprovalApiModule() {
  }

  public static AmenityApprovalApis provide(Retrofit retrofit) {
    return ApiProvider.INSTANCE.provideAmenityApprovalApi(retrofit);
  }
}
