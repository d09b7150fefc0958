package chatmodules;

/**
 * The chat SDK's view model module: the local and remote message stores of a chat screen.
 */
public final class CampaignModule {
}
