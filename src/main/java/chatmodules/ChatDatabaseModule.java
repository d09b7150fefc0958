/*
 * Builds a Room database whose file name comes from the host of the given base URL.
 */
package chatmodules;

import android.content.Context;
import android.net.Uri;

import androidx.room.Room;

import com.selrezo.chatSdk.data.local.AppDatabase;

/**
 * Provides the chat's Room database; each backend host has its own file, so chats of two servers never mix.
 */
public final class ChatDatabaseModule {
  private ChatDatabaseModule() {
  }

  public static AppDatabase provide(ChatModule module, String baseUrl, Context context) {
    // getHost returns null for a URL without a host, such as a bare path, and that case falls back
    // to chat_local.db.
    String host = Uri.parse(baseUrl).getHost();
    // A host x gives chat_x.db. Each call builds a new database object over the same file.
    return Room.databaseBuilder(context, AppDatabase.class, "chat_" + (host == null ? "local" : host) + ".db")
        .build();
  }
}
