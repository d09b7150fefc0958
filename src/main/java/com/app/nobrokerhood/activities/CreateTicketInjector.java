/*
 * Dagger component contract that injects dependencies into a CreateTicketActivity.
 */
package com.app.nobrokerhood.activities;

public interface CreateTicketInjector {
    void inject(CreateTicketActivity createTicketActivity);
}
