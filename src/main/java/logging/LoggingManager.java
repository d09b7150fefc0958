package logging;

/**
 * Moves persisted logs into the sending queue when monitoring starts.
 */
public interface LoggingManager {
    void start();
}
