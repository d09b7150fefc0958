/*
 * Static provider that builds the chat repository from a remote store and a local store.
 */
package chatmodules;

import app.chat.ChatDetailMainRepositoryImpl;
import database.CampaignCacheDao;
import database.CampaignDao;
import database.DaoRegistry;

/**
 * Provides the chat repository, which joins the remote and the local message stores.
 */
public final class CampaignCacheDaoModule {
  private CampaignCacheDaoModule() {
  }

  /**
   * Builds a new ChatDetailMainRepositoryImpl on every call, returned as a CampaignCacheDao;
   * remote and local are passed to it in that order.
   */
  public static CampaignCacheDao provide(CampaignModule module, DaoRegistry remote, CampaignDao local) {
    return new ChatDetailMainRepositoryImpl(remote, local);
  }
}
