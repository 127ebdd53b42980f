package account;

/**
 * Account state kept by a login page between its steps: the captcha verification parameter
 * passed with the next login request.
 */
public class AccountInfo {

    public String captchaVerifyParam = "";
}
