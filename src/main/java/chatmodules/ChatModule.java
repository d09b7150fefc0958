package chatmodules;

/**
 * The chat SDK's application module: the base URL and the database of the chat.
 */
public final class ChatModule {
}
