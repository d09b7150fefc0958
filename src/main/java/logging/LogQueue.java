package logging;

import java.util.Collection;

import app.logging.LogEntry;

/**
 * Logs waiting to be sent; addLogs tells whether the queue has reached its size.
 */
public interface LogQueue {
    boolean addLogs(Collection<? extends LogEntry> logs);

    LogEntry pollLog();

    boolean isEmpty();
}
