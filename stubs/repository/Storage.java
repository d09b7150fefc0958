// Stand-in for the MoEngage SDK's Storage (not served): the preferences, keys and data source of one instance.
package repository;

import app.preferences.PreferenceStore;
import datasource.StorageDataSource;
import local.StorageKeyProvider;

public class Storage {

    private final PreferenceStore preferences;
    private final StorageKeyProvider keyProvider;
    private final StorageDataSource dataSource;

    public Storage(PreferenceStore preferences, StorageKeyProvider keyProvider, StorageDataSource dataSource) {
        this.preferences = preferences;
        this.keyProvider = keyProvider;
        this.dataSource = dataSource;
    }
}
