/*
 * Declares channel operations: close, flush, key and data access, and reporting.
 */
package transport;

interface TransportChannel {
    void close();

    String getKey();

    byte[] getData();

    void flush();

    void report(long time, String target);
}
