/*
 * Returns a hard-coded class name, which must be updated by hand if that class is renamed or
 * moved.
 */
package chatdetail;

/**
 * The view model key of {@code ChatDetailViewModel}: its class name.
 */
public final class ChatDetailViewModelKey {
  private ChatDetailViewModelKey() {
  }

  public static String provide() {
    return "com.selrezo.chatSdk.ui.chat_detail_screen.ChatDetailViewModel";
  }
}
