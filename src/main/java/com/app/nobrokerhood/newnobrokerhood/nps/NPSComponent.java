/*
 * The injection call that NPSActivityBase makes on its component for the concrete NPSActivity.
 */
package com.app.nobrokerhood.newnobrokerhood.nps;

public interface NPSComponent {
  void injectNPSActivity(NPSActivity activity);
}
