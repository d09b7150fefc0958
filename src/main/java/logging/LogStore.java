package logging;

import java.util.Collection;

import app.logging.LogEntry;

/**
 * Logs persisted by an earlier run; reading hands them over once.
 */
public interface LogStore {
    Collection<LogEntry> readLogs();
}
