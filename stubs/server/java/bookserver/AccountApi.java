/*
 * Book server stand-in (test-only): endpoints for accounts (log in, register, SMS codes, passwords, phones).
 */
package bookserver;

public class AccountApi {
    static void register() {
    }
}
