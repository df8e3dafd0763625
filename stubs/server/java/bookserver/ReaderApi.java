/*
 * Book server stand-in (test-only): endpoints for chapters for the reader.
 */
package bookserver;

public class ReaderApi {
    static void register() {
    }
}
