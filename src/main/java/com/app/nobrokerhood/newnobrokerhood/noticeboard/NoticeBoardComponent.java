/*
 * The injection entry point that NoticeBoardActivityBase calls on its component.
 */
package com.app.nobrokerhood.newnobrokerhood.noticeboard;

public interface NoticeBoardComponent {
  void injectNoticeBoardActivity(NoticeBoardActivity activity);
}
