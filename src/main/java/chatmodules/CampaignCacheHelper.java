/*
 * Gives a DaoRegistry backed by a newly made CometChatManager.
 */
package chatmodules;

import app.chat.CometChatManager;
import database.DaoRegistry;

/**
 * Provides the remote message store: the chat server, through the CometChat SDK.
 */
public final class CampaignCacheHelper {
  private CampaignCacheHelper() {
  }

  /**
   * There is no caching here; each call returns a separate instance.
   */
  public static DaoRegistry provide(CampaignModule module) {
    return new CometChatManager();
  }
}
