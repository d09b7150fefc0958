/*
 * Returns the same constant class-name string on every call. The private constructor keeps the
 * class static-only.
 */
package noticeboardkeys;

/**
 * The view model key of {@code NoticeBoardDetailViewModel}: its class name.
 */
public final class NoticeBoardDetailViewModelKey {
  private NoticeBoardDetailViewModelKey() {
  }

  public static String provide() {
    return "com.app.nobrokerhood.newnobrokerhood.noticeboard.viewmodel.NoticeBoardDetailViewModel";
  }
}
