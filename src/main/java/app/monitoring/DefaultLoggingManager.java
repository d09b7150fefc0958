package app.monitoring;

import logging.LogQueue;
import logging.LogStore;
import logging.LoggingManager;

/**
 * The logging manager of the monitor: on start it queues the logs persisted by an earlier run.
 */
final class DefaultLoggingManager implements LoggingManager {
    private static DefaultLoggingManager instance;
    private final LogQueue queue;
    private final LogStore store;

    private DefaultLoggingManager(LogQueue queue, LogStore store) {
        this.queue = queue;
        this.store = store;
    }

    static synchronized DefaultLoggingManager getInstance(LogQueue queue, LogStore store) {
        if (instance == null) {
            instance = new DefaultLoggingManager(queue, store);
        }
        return instance;
    }

    @Override
    public void start() {
        queue.addLogs(store.readLogs());
    }
}
