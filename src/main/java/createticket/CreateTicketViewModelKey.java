/*
 * Returns a fixed class-name string, so moving or renaming that class must update it.
 */
package createticket;

/**
 * The view model key of {@code CreateTicketViewModel}: its class name.
 */
public final class CreateTicketViewModelKey {
  private CreateTicketViewModelKey() {
  }

  public static String provide() {
    return "com.app.nobrokerhood.newnobrokerhood.createTicket.CreateTicketViewModel";
  }
}
