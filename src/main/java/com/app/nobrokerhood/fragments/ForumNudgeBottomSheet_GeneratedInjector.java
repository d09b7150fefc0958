/*
 * Hilt_ForumNudgeBottomSheet casts its component to this type and calls it once, on attach.
 */
package com.app.nobrokerhood.fragments;

/**
 * Implemented by the fragment component; injects {@link ForumNudgeBottomSheet}.
 */
public interface ForumNudgeBottomSheet_GeneratedInjector {
  void injectForumNudgeBottomSheet(ForumNudgeBottomSheet forumNudgeBottomSheet);
}
