package backend;

/**
 * Test code only: puts money into a user's balance wallet without any payment, which no endpoint
 * of the backend stand-in does (a wallet fills only through a paid top-up).
 */
public final class TestWallets {

    private TestWallets() {
    }

    /** Sets the balance wallet (walletId 1) of the user with this phone. */
    public static void setBalance(String phone, double money) {
        State st = BackendServer.state;
        if (st == null) {
            throw new IllegalStateException("the backend stand-in runs in another class loader");
        }
        synchronized (st) {
            State.User u = st.userByPhone(phone);
            if (u == null) {
                throw new IllegalArgumentException("no user with phone " + phone);
            }
            u.balance = money;
        }
    }
}
