/*
 * Maps each constant to a fixed lookup string held in key. The stored strings mix camelCase,
 * hyphens and underscores, so callers need key rather than the constant name.
 */
package app.util2;

public enum ApiKey {
    READ("read"), NAME("name"),
    GROUP_DESCRIPTION("groupDescription"),
    CREATION_DATE("creation-date"),
    TYPE_4("type_v4"),
    DELETED("deleted"), OWNER("owner"),
    MEMBER("member"),
    STATUS("status"), USERS("users"),
    DETAILS("details"),
    CHAT("chat"),
    THREADS("threads"),
    LAST_MESSAGES("lastMessage"),
    DATE("date"),
    JSON("JSON"),
    PAYLOAD("payload"),
    TYPE("type"), MESSAGES("messages"),
    SHORT_URL_BY_KEY("shortUrlByKey"),
    SHORT_URL_BY_PARAM("shortUrlByParam"),
    SOCIETY_ID("societyId"), FORUM_ID("forumId"),
    USER_FIREBASE_ID("user-firebase-id"),
    USER_NAME("userName"),
    TYPING("typing"),
    UPDATED_ON("updatedOn"),USER_ID("userId"), REPLY_OF("replyOf");
        public String key;
        private  ApiKey(String key){
                this.key = key;
            }
        @Override
        public String toString() {
                // Returns the lowercased constant name, not key. For example, USER_FIREBASE_ID
                // gives "user_firebase_id" while its key is "user-firebase-id", and LAST_MESSAGES
                // gives "last_messages" against "lastMessage".
                return super.toString().toLowerCase();
            }
    }
