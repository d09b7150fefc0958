/*
 * Declares one member-injection method that fills the application object's fields.
 */
package app.di;

import com.app.nobrokerhood.app.DoorAppController;

public interface AppComponent {
  void inject(DoorAppController application);
}
