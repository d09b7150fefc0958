/*
 * Returns the same constant class-name string on every call. The class is never instantiated.
 */
package noticeboardkeys;

/**
 * The view model key of {@code NoticeBoardViewModel}: its class name.
 */
public final class NoticeBoardViewModelKey {
  private NoticeBoardViewModelKey() {
  }

  public static String provide() {
    return "com.app.nobrokerhood.newnobrokerhood.noticeboard.viewmodel.NoticeBoardViewModel";
  }
}
