/*
 * Book server stand-in (test-only): endpoints for the bookstore (index, categories, library, search, notices).
 */
package bookserver;

public class StoreApi {
    static void register() {
    }
}
