/*
 * BaseFragment casts its component to this type and calls the method once during attach.
 */
package app.chatroom;

/**
 * Implemented by the fragment component; injects {@link ChatRoomFragment}.
 */
public interface ChatRoomFragmentInjector {
  void injectChatRoomFragment(ChatRoomFragment chatRoomFragment);
}
