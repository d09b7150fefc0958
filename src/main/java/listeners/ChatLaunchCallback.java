package listeners;

import android.content.Context;

import com.app.nobrokerhood.models.ThreadDetails;

/**
 * Steps of opening a chat: the loader while the thread is looked up, then the chat itself.
 */
public interface ChatLaunchCallback {
    void showLoader();

    void hideLoader();

    void launchChat(ThreadDetails threadDetails, Context context);
}
