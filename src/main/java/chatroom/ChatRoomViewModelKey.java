/*
 * Supplies a hard-coded class name that must match the view model's real name exactly.
 */
package chatroom;

/**
 * The view model key of {@code ChatRoomViewModel}: its class name.
 */
public final class ChatRoomViewModelKey {
  private ChatRoomViewModelKey() {
  }

  public static String provide() {
    return "com.selrezo.chatSdk.ui.chat_room.ChatRoomViewModel";
  }
}
