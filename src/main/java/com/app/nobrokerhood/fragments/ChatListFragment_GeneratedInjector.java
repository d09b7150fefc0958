/*
 * Hilt_ChatListFragment casts its component to this type and calls it once, on attach.
 */
package com.app.nobrokerhood.fragments;

/**
 * Implemented by the fragment component; injects {@link ChatListFragment}.
 */
public interface ChatListFragment_GeneratedInjector {
  void injectChatListFragment(ChatListFragment chatListFragment);
}
