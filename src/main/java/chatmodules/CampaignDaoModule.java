/*
 * Supplies the local message store as a CampaignDao built over the given chat database.
 */
package chatmodules;

import app.chat.ChatDetailLocalRepoImpl;
import com.selrezo.chatSdk.data.local.AppDatabase;
import database.CampaignDao;

/**
 * Provides the local message store, on the chat database.
 */
public final class CampaignDaoModule {
  private CampaignDaoModule() {
  }

  /**
   * Makes a new ChatDetailLocalRepoImpl on each call; the database is passed in, not opened here.
   */
  public static CampaignDao provide(CampaignModule module, AppDatabase database) {
    return new ChatDetailLocalRepoImpl(database);
  }
}
