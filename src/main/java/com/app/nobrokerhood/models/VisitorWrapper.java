/*
 * Reply for the visit lists with its own sts and msg, not a subclass of Response; its data splits
 * the visits into current, past and denied lists plus expired-visit ratings.
 */
package com.app.nobrokerhood.models;

import java.util.ArrayList;
import java.util.List;

/**
 * The visit list reply: status, message, and the visits sorted into the visitor tabs.
 */
public class VisitorWrapper {
    private int sts;
    private String msg;
    private VisitorData data;

    public int getSts() {
        return sts;
    }

    public String getMsg() {
        return msg;
    }

    public VisitorData getData() {
        return data;
    }

    public static class VisitorData {
        /**
         * Start as empty lists, so an object whose lists are never assigned returns empty lists
         * rather than null.
         */
        private List<Visitor> current = new ArrayList<>();
        private List<Visitor> past = new ArrayList<>();
        private List<Visitor> denied = new ArrayList<>();
        private List<ReviewList> expiredVisitRatings = new ArrayList<>();

        public List<Visitor> getCurrent() {
            return current;
        }

        public List<Visitor> getPast() {
            return past;
        }

        public List<Visitor> getDenied() {
            return denied;
        }

        public List<ReviewList> getExpiredVisitRatings() {
            return expiredVisitRatings;
        }
    }
}
