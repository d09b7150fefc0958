package ads.model

/**
 * An app-open ad campaign, as handed to AppOpenCallback.
 */
class AppOpenAd
