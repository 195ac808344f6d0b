package stubserver;

import java.util.Locale;

/** Test-only: the one way an account becomes paid (the stand-in server itself answers unpaid). */
public final class Paid {
    private Paid() {}

    /** Sets an account's plan ("premium" or "personal") for the given days. */
    public static void set(String email, String plan, int days) {
        Store store = StubServer.start().store;
        synchronized (store) {
            Store.Account account = store.accounts.get(email.trim().toLowerCase(Locale.ROOT));
            account.plan = plan;
            account.paidUntil = System.currentTimeMillis() + days * 86_400_000L;
        }
    }
}
