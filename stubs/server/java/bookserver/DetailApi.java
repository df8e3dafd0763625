/*
 * Book server stand-in (test-only): endpoints for book detail, comments and replies.
 */
package bookserver;

public class DetailApi {
    static void register() {
    }
}
