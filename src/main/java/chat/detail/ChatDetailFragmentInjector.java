/*
 * BaseChatFragment.inject casts its generated component to this type.
 */
package chat.detail;

/**
 * Implemented by the fragment component; injects {@link ChatDetailFragment}.
 */
public interface ChatDetailFragmentInjector {
  void injectChatDetailFragment(ChatDetailFragment chatDetailFragment);
}
