/*
 * Process-wide singleton buffer of LogEntry items: batches are appended and then polled one at a
 * time in insertion order. The 100 limit does not cap the queue and only sets what addLogs
 * returns.
 */
package app.monitoring;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Queue;

import app.logging.LogEntry;
import logging.LogQueue;

public class EventQueue implements LogQueue {
    private static EventQueue instance;
    private static final Integer maxSize = 100;
    private Queue<LogEntry> queue = new LinkedList<>();

    private EventQueue() {
    }

    public static synchronized EventQueue getInstance() {
        EventQueue eventQueue;
        synchronized (EventQueue.class) {
            if (instance == null) {
                instance = new EventQueue();
            }
            eventQueue = instance;
        }
        return eventQueue;
    }

    private boolean isFull() {
        return this.queue.size() >= maxSize.intValue();
    }

    @Override
    public boolean addLogs(Collection<? extends LogEntry> collection) {
        if (collection != null) {
            this.queue.addAll(collection);
        }
        // Returns true once the queue holds 100 or more entries after the add. For example, 98
        // queued plus a batch of 3 gives 101 and true, and all 3 are kept.
        return isFull();
    }

    @Override
    public LogEntry pollLog() {
        return this.queue.poll();
    }

    @Override
    public boolean isEmpty() {
        return this.queue.isEmpty();
    }
}
