/*
 * Keeps its data in static maps that only its own methods change: accounts are added and never
 * removed, and a verify code is dropped only when register or resetPassword uses it, so an account
 * or code made in one test stays for any later test while the class stays loaded. Codes are six
 * random digits and tokens are random UUIDs, so tests read them back instead of predicting them.
 */
package standin;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the platform's passport server (a sign-in service, not rebuilt here). It keeps
 * accounts, passwords, verify codes and tokens in memory and computes each answer from its input:
 * an unknown account or a wrong password fails, a wrong code fails, a used account is refused.
 * Answer codes name the failure, or are "SUCCESS".
 */
public final class PassportServer {

    public static final class Answer {
        public final String code;
        public final String message;
        public String host;
        public String uid;
        public String token;
        public String account;
        public String nickname;

        Answer(String code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    private static final class Account {
        String uid;
        String account;
        String password;
        String nickname;
    }

    /** Accounts by what signs them in: the e-mail or phone, "device:" id, or channel ":" uid. */
    private static final Map<String, Account> accounts = new HashMap<>();
    private static final Map<String, Account> byUid = new HashMap<>();
    private static final Map<String, String> uidByToken = new HashMap<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final Random random = new Random();
    private static int lastUid = 10000;

    public static synchronized Answer profile(String server) {
        if (!server.matches("[1-9][0-9]*")) {
            return new Answer("SERVER_UNKNOWN", "No platform server " + server);
        }
        Answer answer = new Answer("SUCCESS", "Profile of platform server " + server);
        answer.host = "passport" + server + ".localhost";
        return answer;
    }

    public static synchronized Answer sendCode(String address) {
        codes.put(address, String.format("%06d", random.nextInt(1000000)));
        return new Answer("SUCCESS", "A verify code was sent to " + address);
    }

    /** For tests only: the code in the last message sent to the address, as its owner would read it. */
    public static synchronized String codeSentTo(String address) {
        return codes.get(address);
    }

    public static synchronized Answer register(String address, String password, String code) {
        if (!code.equals(codes.get(address))) {
            return new Answer("AUTH_CODE_WRONG", "The verify code is wrong");
        }
        if (accounts.containsKey(address)) {
            return new Answer("ACCOUNT_USED", address + " is registered already");
        }
        codes.remove(address);
        create(address, address, password, "");
        return new Answer("SUCCESS", address + " is registered");
    }

    public static synchronized Answer resetPassword(String address, String password, String code) {
        if (!code.equals(codes.get(address))) {
            return new Answer("AUTH_CODE_WRONG", "The verify code is wrong");
        }
        if (!accounts.containsKey(address)) {
            return new Answer("ACCOUNT_UNKNOWN", address + " is not registered");
        }
        codes.remove(address);
        accounts.get(address).password = password;
        return new Answer("SUCCESS", "The password of " + address + " is changed");
    }

    public static synchronized Answer login(String address, String password) {
        Account account = accounts.get(address);
        if (account == null || !account.password.equals(password)) {
            return new Answer("AUTHENTICATION_FAIL", "The account or the password is wrong");
        }
        return signIn(account);
    }

    public static synchronized Answer loginDevice(String deviceId) {
        Account account = accounts.get("device:" + deviceId);
        if (account == null) {
            account = create("device:" + deviceId, "guest" + (lastUid + 1), null, "Guest " + (lastUid + 1));
        }
        return signIn(account);
    }

    public static synchronized Answer loginChannel(String channel, String channelUid, String channelToken) {
        if (channelUid == null || channelToken == null) {
            return new Answer("LOGIN_FAIL", "The " + channel + " sign-in did not finish");
        }
        Account account = accounts.get(channel + ":" + channelUid);
        if (account == null) {
            String name = channel.toLowerCase() + (lastUid + 1);
            account = create(channel + ":" + channelUid, name, null, name);
        }
        return signIn(account);
    }

    public static synchronized Answer queryAccount(String uid, String token) {
        if (!uid.equals(uidByToken.get(token))) {
            return new Answer("TOKEN_FAIL", "The token is not valid");
        }
        Account account = byUid.get(uid);
        Answer answer = new Answer("SUCCESS", "Account " + account.account);
        answer.uid = uid;
        answer.account = account.account;
        answer.nickname = account.nickname;
        return answer;
    }

    private static Account create(String key, String name, String password, String nickname) {
        Account account = new Account();
        account.uid = String.valueOf(++lastUid);
        account.account = name;
        account.password = password;
        account.nickname = nickname;
        accounts.put(key, account);
        byUid.put(account.uid, account);
        return account;
    }

    private static Answer signIn(Account account) {
        Answer answer = new Answer("SUCCESS", "Signed in as " + account.account);
        answer.uid = account.uid;
        answer.account = account.account;
        answer.token = UUID.randomUUID().toString();
        uidByToken.put(answer.token, account.uid);
        return answer;
    }
}
