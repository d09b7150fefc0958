/*
 * The injection entry point that GetContactBaseActivity calls once on its component.
 */
package com.app.nobrokerhood.newnobrokerhood.parent.ui;

public interface GetContactComponent {
  void injectGetContactActivity(GetContactActivity activity);
}
