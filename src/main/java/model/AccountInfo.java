package model;

/**
 * The server's answer to a suspicious-login check: type 1 with a url asks the user to verify
 * on that page first; token goes with the next login request.
 */
public class AccountInfo {

    public int type;

    public String url;

    public String token;

    public AccountInfo(int type, String url, String token) {
        this.type = type;
        this.url = url;
        this.token = token;
    }
}
