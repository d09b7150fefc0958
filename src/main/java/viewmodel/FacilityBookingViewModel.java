package viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * The view model that a facility booking row's binding holds; the row reads nothing from it.
 */
public class FacilityBookingViewModel extends ViewModel {
}
