package chat

/**
 * The chat service's REST API. The application holds an instance; the calls go through the chat
 * SDK, so no request is declared here.
 */
interface CometChatApiClient
