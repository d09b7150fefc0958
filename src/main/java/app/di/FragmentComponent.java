/*
 * Fragment-level component whose generated subclass implements the inject methods and
 * viewModelFactories(). Each interface override, whether named attach or inject, forwards to the
 * matching generated method, so a fragment holding the component as its injector interface gets
 * its fields set. getHiltInternalFactoryFactory lets Hilt's default factory create the fragment's
 * view models.
 */
package app.di;

import com.app.nobrokerhood.facilities.ui.MyFacilityBookingsListingFragment;
import com.app.nobrokerhood.maintenance.ui.RechargePaymentStatusFragment;
import com.app.nobrokerhood.maintenance.ui.TransactionsHistoryFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * The component of one fragment. The fragment bases cast it to their injector interface; the ones
 * whose method names differ from DaggerAppComponent's are forwarded here.
 */
public abstract class FragmentComponent extends FragmentInjectors
    implements dagger.hilt.android.components.FragmentComponent,
    DefaultViewModelFactories.FragmentEntryPoint {

  public abstract DefaultViewModelFactories.InternalFactoryFactory viewModelFactories();

  public abstract void injectMyFacilityBookingsListingFragment(
      MyFacilityBookingsListingFragment myFacilityBookingsListingFragment);

  public abstract void injectRechargePaymentStatusFragment(
      RechargePaymentStatusFragment rechargePaymentStatusFragment);

  public abstract void injectTransactionsHistoryFragment(
      TransactionsHistoryFragment transactionsHistoryFragment);

  @Override
  public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    // Fulfils Hilt's FragmentEntryPoint so fragment view models come from these factories.
    return viewModelFactories();
  }

  @Override
  public void attach(MyFacilityBookingsListingFragment fragment) {
    // The interface calls this attach, so it is mapped here to the generated
    // injectMyFacilityBookingsListingFragment.
    injectMyFacilityBookingsListingFragment(fragment);
  }

  @Override
  public void inject(RechargePaymentStatusFragment statusFragment) {
    // Chosen by the argument's static type; forwards to the generated member injection for this
    // fragment.
    injectRechargePaymentStatusFragment(statusFragment);
  }

  @Override
  public void inject(TransactionsHistoryFragment fragment) {
    injectTransactionsHistoryFragment(fragment);
  }
}
