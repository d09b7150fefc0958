package viewmodels;

/** Holds the ViewModel class name. */
public final class ViewModelNames {

  public static String getViewModelClassName() {
    // Must match the class's fully qualified name; moving or renaming it breaks this string
    // without any compile error.
    return "com.app.nobrokerhood.newnobrokerhood.residentDirectorySearch.ResidentDirectorySearchViewModel";            }
}
