/*
 * Hands out analytics event names as fixed strings. Flat call events come from static methods,
 * resident blocking from USER_BLOCK, and in-call events from EVENTS. Every method returns a
 * literal, so renaming one changes the event name that receivers see. The nested objects hold no
 * state.
 */
package constants;

/**
 * Names of the analytics events of calls, resident blocking and call feedback.
 */
public final class ChatEventType {
    /**
     * A shared instance, needed because UserBlock's methods are instance methods; callers write
     * ChatEventType.USER_BLOCK.blockSuccessName().
     */
    public static final UserBlock USER_BLOCK = new UserBlock();
    public static final CallEvents EVENTS = new CallEvents();

    /**
     * Private, so the outer class is only a namespace. The nested classes keep public default
     * constructors, but their instances are interchangeable.
     */
    private ChatEventType() {
    }

    public static String audioFeedbackEvent() {
        return "audio_call_feedback";
    }

    public static String initiateCall() {
        return "guard_call_initiate";
    }

    public static String cantMakeCall() {
        return "guard_call_not_possible";
    }

    public static String pingTimeoutEventName() {
        return "call_ping_timeout";
    }

    /**
     * Distinct from callRejected and outgoingCallRejected; each returns its own string, so choose
     * by the event, not by the wording.
     */
    public static String rejectedEventName() {
        return "call_rejected_by_user";
    }

    public static String callRejected() {
        return "call_rejected";
    }

    public static String callRejectFailed() {
        return "call_reject_failed";
    }

    public static String callAccepted() {
        return "call_accepted";
    }

    public static String callAcceptFailed() {
        return "call_accept_failed";
    }

    public static String incomingCallReceived() {
        return "incoming_call_received";
    }

    public static String outgoingCallAccepted() {
        return "outgoing_call_accepted";
    }

    public static String outgoingCallRejected() {
        return "outgoing_call_rejected";
    }

    public static String intercomDisabled() {
        return "intercom_disabled";
    }

    public static String callBusy() {
        return "call_busy";
    }

    public static String callInitiated() {
        return "call_initiated";
    }

    public static String callInitiationFailed() {
        return "call_initiation_failed";
    }

    public static String pushParseError() {
        return "call_push_parse_error";
    }

    public static final class UserBlock {
        public String blockSuccessName() {
            return "resident_block_success";
        }

        public String blockFailedName() {
            return "resident_block_failed";
        }

        public String unblockSuccessName() {
            return "resident_unblock_success";
        }

        public String unblockFailedName() {
            return "resident_unblock_failed";
        }

        public String callResidentName() {
            return "resident_call";
        }
    }

    public static final class CallEvents {
        public String userJoined() {
            return "call_user_joined";
        }

        public String callEnded() {
            return "call_ended";
        }

        public String startCallError() {
            return "call_start_error";
        }

        public String endCallError() {
            return "call_end_error";
        }
    }
}
