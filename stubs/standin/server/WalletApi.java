/*
 * Stand-in backend (not the real service): the asset wallet under /exchange/v1/api/. Asset
 * accounts, prices and fees come from the seed and the stored state. Password fields arrive
 * encrypted by the app; they are treated as opaque strings (form checked, never decoded).
 */
package standin.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.server.StandInServer.EXCHANGE;
import static standin.server.StandInServer.WALLET;
import static standin.server.Store.Fail;
import static standin.server.Store.User;

/**
 * Registers routes under the wallet API prefix whose handlers resolve the logged-in user from the
 * request, read its parameters and build JSON from the seed's asset list and that user's balances.
 * Exchange and withdraw validate input, check the transaction password and the balance, then
 * change the user's asset map and append the record to the user's transaction list. The SMS calls
 * must run in order: request-mobile-code stores a six-digit code with its time and prints it to
 * the console instead of sending it. verify-mobile-code accepts that code within the seed's time
 * limit and moves it to a verified slot. reset-tx-password-by-mobile needs that same code, checks
 * only the form of the password field, clears the lock and failure count, and uses up the code.
 */
final class WalletApi {
    private static final String API = "/exchange/v1/api";

    private final StandInServer server;
    private final Store st;
    private final Seed seed;

    WalletApi(StandInServer server, Store store) {
        this.server = server;
        this.st = store;
        this.seed = store.seed;
    }

    void register() {
        server.route(API + "/wallet", WALLET, r -> {
            User u = r.user();
            List<Object> accounts = new ArrayList<>();
            for (String cur : u.assets.keySet()) {
                accounts.add(account(u, seed.asset(cur)));
            }
            return Json.obj("wallet", Json.obj("accounts", accounts));
        });
        server.route(API + "/user/exchange_rate", WALLET, r -> {
            r.user();
            Seed.Asset from = asset(r.need("from")), to = asset(r.need("to"));
            BigDecimal price = new BigDecimal(from.fiatPrice).divide(new BigDecimal(to.fiatPrice), 8, RoundingMode.HALF_UP);
            List<Object> rate = new ArrayList<>();
            rate.add(Json.obj("symbol", from.currency + "/" + to.currency, "percent_change_24h", from.change24h,
                    "price", Store.dec(price, 8), "fiat", seed.accountCurrency, "fiat_price", from.fiatPrice, "base_fiat_price", to.fiatPrice));
            List<Object> fee = new ArrayList<>();
            for (Seed.Asset a : seed.assets) {
                fee.add(Json.obj("Currency", a.currency, "Type", "1", "Plan", "rate", "Default", "true", "Start", "0", "Rate", a.exchangeFeeRate));
            }
            return Json.obj("rate", rate, "fee", fee);
        });
        server.route(API + "/user/exchange", WALLET, this::exchange);
        server.route(API + "/user/deposit_address", WALLET, r -> {
            User u = r.user();
            Seed.Asset a = asset(r.need("account"));
            return Json.obj("address", Json.obj("Currency", a.currency, "AccountId", accountId(u, a), "Address", st.address(u, a.currency)));
        });
        server.route(API + "/user/fee", WALLET, r -> {
            r.user();
            List<Object> fee = new ArrayList<>();
            List<Object> limits = new ArrayList<>();
            for (Seed.Asset a : seed.assets) {
                fee.add(Json.obj("Currency", a.currency, "Type", "2", "Plan", "fixed", "Default", true, "Start", "0", "Rate", a.withdrawFee));
                limits.add(Json.obj("Currency", a.currency, "MinDeposit", a.minWithdraw, "MaxDeposit", a.maxWithdraw));
            }
            return Json.obj("fee", fee, "txThreshold", limits);
        });
        server.route(API + "/user/withdraw", WALLET, this::withdraw);
        server.route(API + "/user/verify_txn_password", WALLET, r -> {
            User u = r.user();
            st.checkPassword(u, r.p("password"));
            return Json.obj("remainTryCnt", String.valueOf(seed.maxPasswordTries));
        });
        server.route(API + "/user/request-mobile-code", EXCHANGE, r -> {
            User u = mobileUser(r);
            u.mobileCode = st.digits(6);
            u.mobileCodeAt = System.currentTimeMillis();
            u.verifiedMobileCode = null;
            System.out.println("[standin] SMS code for " + r.need("mobile") + ": " + u.mobileCode
                    + " (no SMS gateway; also at /__stub/sms?phone=" + u.phone + ")");
            return new StandInServer.Said("Code sent", null);
        });
        server.route(API + "/user/verify-mobile-code", EXCHANGE, r -> {
            User u = mobileUser(r);
            String code = r.need("code");
            if (u.mobileCode == null || System.currentTimeMillis() - u.mobileCodeAt > seed.smsCodeTtlSeconds * 1000L) {
                throw new Fail(Store.ERR_CODE, "The code has expired, please request a new one");
            }
            if (!u.mobileCode.equals(code)) {
                throw new Fail(Store.ERR_CODE, "Wrong verification code");
            }
            u.verifiedMobileCode = code;
            u.mobileCode = null;
            return new StandInServer.Said("Verified", null);
        });
        server.route(API + "/user/reset-tx-password-by-mobile", EXCHANGE, r -> {
            User u = mobileUser(r);
            if (u.verifiedMobileCode == null || !u.verifiedMobileCode.equals(r.need("code"))) {
                throw new Fail(Store.ERR_CODE, "Verify the SMS code first");
            }
            if (!Store.blobForm(r.p("password"))) {
                throw new Fail(Store.ERR_PARAM, "Malformed password field");
            }
            u.verifiedMobileCode = null;
            u.passwordSet = true;
            u.locked = false;
            u.passwordFailures = 0;
            return new StandInServer.Said("Transaction password set", Json.obj("remainTryCnt", String.valueOf(seed.maxPasswordTries)));
        });
    }

    private Seed.Asset asset(String currency) {
        Seed.Asset a = seed.asset(currency);
        if (a == null) {
            throw new Fail(Store.ERR_PARAM, "Unknown currency " + currency);
        }
        return a;
    }

    private static String accountId(User u, Seed.Asset a) {
        return u.customerId + "-" + a.currency;
    }

    private Object account(User u, Seed.Asset a) {
        BigDecimal bal = u.assets.get(a.currency);
        BigDecimal fiat = bal.multiply(new BigDecimal(a.fiatPrice));
        return Json.obj("AccountId", accountId(u, a), "Currency", a.currency, "Address", st.address(u, a.currency),
                "Balance", Store.dec(bal, 8), "Frozen", "0", "Total", Store.dec(bal, 8), "Fiat", seed.accountCurrency,
                "FiatPrice", a.fiatPrice, "FiatBalance", Store.dec(fiat, 2), "FiatFrozen", "0", "FiatTotal", Store.dec(fiat, 2));
    }

    /** The mobile of the asset-area SMS calls is "<telPrefix> <phone>" of the logged-in user. */
    private User mobileUser(StandInServer.Req r) {
        User u = r.user();
        String mobile = r.need("mobile").replace("+", "").trim();
        if (!mobile.equals(u.telPrefix + " " + u.phone) && !mobile.equals(u.phone)) {
            throw new Fail(Store.ERR_PARAM, "This is not the mobile of your account");
        }
        return u;
    }

    private BigDecimal amount(StandInServer.Req r) {
        try {
            BigDecimal v = new BigDecimal(r.need("amount"));
            if (v.signum() <= 0) {
                throw new NumberFormatException();
            }
            return v;
        } catch (NumberFormatException e) {
            throw new Fail(Store.ERR_PARAM, "The amount must be a number above zero");
        }
    }

    /**
     * operate 0 buys `currency` paying in `toCurrency`, 1 sells `currency` for `toCurrency`; the fee is in what is
     * received, at the traded asset's (`currency`'s) rate, the one the app is sent and shows.
     */
    private Object exchange(StandInServer.Req r) {
        User u = r.user();
        Seed.Asset base = asset(r.need("currency")), quote = asset(r.need("toCurrency"));
        if (base == quote) {
            throw new Fail(Store.ERR_PARAM, "Pick two different currencies");
        }
        int operate = r.integer("operate", -1);
        if (operate != 0 && operate != 1) {
            throw new Fail(Store.ERR_PARAM, "operate must be 0 (buy) or 1 (sell)");
        }
        BigDecimal qty = amount(r);
        st.checkPassword(u, r.p("password"));
        BigDecimal price = new BigDecimal(base.fiatPrice).divide(new BigDecimal(quote.fiatPrice), 8, RoundingMode.HALF_UP);
        Seed.Asset pay = operate == 0 ? quote : base, get = operate == 0 ? base : quote;
        BigDecimal paid = operate == 0 ? qty.multiply(price) : qty;
        BigDecimal gross = operate == 0 ? qty : qty.multiply(price);
        BigDecimal fee = gross.multiply(new BigDecimal(base.exchangeFeeRate));
        BigDecimal have = u.assets.containsKey(pay.currency) ? u.assets.get(pay.currency) : BigDecimal.ZERO;
        if (have.compareTo(paid) < 0) {
            throw new Fail(Store.ERR_BALANCE, "Insufficient " + pay.currency + ": " + Store.dec(paid, 8) + " needed");
        }
        u.assets.put(pay.currency, have.subtract(paid));
        u.assets.merge(get.currency, gross.subtract(fee), BigDecimal::add);
        Map<String, Object> tx = Json.obj("TxId", "X" + st.nextId(), "Action", operate == 0 ? "buy" : "sell", "Currency", base.currency,
                "ToCurrency", quote.currency, "Amount", Store.dec(qty, 8), "Price", Store.dec(price, 8), "Turnover", Store.dec(paid, 8),
                "Fee", Store.dec(fee, 8), "Time", Store.time(System.currentTimeMillis()));
        u.assetTxs.add(tx);
        return tx;
    }

    private Object withdraw(StandInServer.Req r) {
        User u = r.user();
        Seed.Asset a = asset(r.need("currency"));
        String to = r.need("to");
        BigDecimal qty = amount(r);
        if (qty.compareTo(new BigDecimal(a.minWithdraw)) < 0 || qty.compareTo(new BigDecimal(a.maxWithdraw)) > 0) {
            throw new Fail(Store.ERR_PARAM, "The amount must be between " + a.minWithdraw + " and " + a.maxWithdraw + " " + a.currency);
        }
        if (to.equals(st.address(u, a.currency))) {
            throw new Fail(Store.ERR_PARAM, "That is your own deposit address");
        }
        st.checkPassword(u, r.p("password"));
        BigDecimal have = u.assets.containsKey(a.currency) ? u.assets.get(a.currency) : BigDecimal.ZERO;
        if (have.compareTo(qty) < 0) {
            throw new Fail(Store.ERR_BALANCE, "Insufficient " + a.currency);
        }
        u.assets.put(a.currency, have.subtract(qty));
        BigDecimal price = new BigDecimal(a.fiatPrice), fee = new BigDecimal(a.withdrawFee);
        Map<String, Object> tx = Json.obj("TxId", "W" + st.nextId(), "Action", "withdraw", "ActionInt", 2, "TxStatus", "submitted",
                "TxStatusInt", 1, "Currency", a.currency, "ToCurrency", a.currency, "Time", Store.time(System.currentTimeMillis()),
                "FromAddress", st.address(u, a.currency), "FromAccount", accountId(u, a), "ToAddress", to, "ToAccount", "",
                "Amount", Store.dec(qty, 8), "Price", a.fiatPrice, "Turnover", Store.dec(qty.multiply(price), 2), "ExchangeOp", "",
                "ExchangeOpInt", 0, "PriceUnit", seed.accountCurrency, "Fee", a.withdrawFee, "FiatFee", Store.dec(fee.multiply(price), 2),
                "Note", "");
        u.assetTxs.add(tx);
        return Json.obj("tx", tx, "remainTryCnt", seed.maxPasswordTries);
    }
}
