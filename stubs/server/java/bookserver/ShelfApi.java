/*
 * Book server stand-in (test-only): endpoints for bookshelf, rankings and records.
 */
package bookserver;

public class ShelfApi {
    static void register() {
    }
}
