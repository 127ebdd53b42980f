/*
 * Holds login request fields and copies each one into a sorted map under its wire key, and
 * buildQuery turns that map into a URL-encoded query string. Every setter writes both the field
 * and the map entry, so the getters and the query stay in step, and setting a field again replaces
 * its entry. The password is kept only in the form AccountManager.encryptPassword returns. The
 * signer is carried along but plays no part in building the query.
 */
package login;

import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.oblatia.sdk.core.StringUtils;

import account.dnalogin.DnaLoginTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

public class LoginParams {


    private String expires;

    private String nationCode;

    private String password;

    private String platform;

    private String unionId;

    private String account;

    private String encoding = "UTF-8";

    /**
     * TreeMap keeps keys sorted, so pairs always come out as account, expires, nation_code,
     * password, platform, unionid, whatever order the setters ran in.
     */
    private TreeMap<String, String> params = new TreeMap<>();

    private DnaLoginTask signer;

    public String getAccount() {
        return account;
    }

    public DnaLoginTask getSigner() {
        return signer;
    }

    public String getExpires() {
        return expires;
    }

    public String getNationCode() {
        return nationCode;
    }

    public String getPassword() {
        return password;
    }

    public String getPlatform() {
        return platform;
    }

    public String getUnionId() {
        return unionId;
    }


    public LoginParams(String account, String platform,
                       String password,
                       String expires, String nationCode,
                       String unionId, DnaLoginTask signer) {
        setAccount(account);
        setPlatform(platform);
        setPassword(password);
        setExpires(expires);
        setNationCode(nationCode);
        setUnionId(unionId);
        this.signer = signer;
    }

    /**
     * Only account and platform go into params here; the other fields stay null until their
     * setters run.
     */
    public LoginParams(String account, String platform, DnaLoginTask signer) {
        this.signer = signer;
        setAccount(account);
        setPlatform(platform);
    }

    /**
     * Skips empty values; when utf8 is true every pair gets an & prefix, otherwise the first pair
     * gets ?. Example: account a and platform b give ?account=a&platform=b, or
     * &account=a&platform=b when utf8 is true.
     */
    public String buildQuery(boolean utf8) {
        StringBuilder str = new StringBuilder();
        if (params.size() > 0) {
            // The boxed flag stays null until the first non-empty value, so skipped leading
            // entries do not use up the ? prefix.
            Boolean first = null;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String val = entry.getValue();
                if (StringUtils.isEmpty(val)) {
                    continue;
                }
                if (first == null) {
                    first = true;
                }
                if (utf8 || !first) {
                    str.append("&");
                } else {
                    str.append("?");
                }
                try {
                    str.append(URLEncoder.encode(key, encoding)).append("=")
                            .append(URLEncoder.encode(val, encoding));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (first) {
                    first = false;
                }
            }
        }
        return str.toString();
    }

    public void setAccount(String account) {
        this.account = account;
        params.put("account", account);
    }

    public void setSigner(DnaLoginTask signer) {
        this.signer = signer;
    }

    public void setExpires(String expires) {
        this.expires = expires;
        params.put("expires", expires);
    }

    public void setNationCode(String nationCode) {
        this.nationCode = nationCode;
        params.put("nation_code", nationCode);
    }

    public void setPassword(String password) {
        // If encryption throws, the empty string is stored, and buildQuery then skips it.
        String sPass = "";
        try {
            sPass = AccountManager.getInstance().encryptPassword(password);
        } catch (Exception e) {
        }
        this.password = sPass;
        params.put("password", sPass);
    }

    public void setPlatform(String platform) {
        this.platform = platform;
        params.put("platform", platform);
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
        params.put("unionid", unionId);
    }

}
