/*
 * Injection entry point that BaseFragment reaches by casting its generated component to this type.
 */
package app.documentrepository.folderfiles;

/**
 * Implemented by the fragment component; injects {@link FolderFilesFragment}.
 */
public interface FolderFilesFragmentInjector {
  void injectFolderFilesFragment(FolderFilesFragment folderFilesFragment);
}
