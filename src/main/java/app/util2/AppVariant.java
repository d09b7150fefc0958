/*
 * Declares four fixed variant constants that carry no data or behaviour of their own.
 */
package app.util2;

public enum AppVariant {
    PRODUCTION,
    CLUB,
    COMMERCIAL,
    OPERATIONS
}
