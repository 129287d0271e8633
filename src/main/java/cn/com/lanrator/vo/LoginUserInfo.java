package cn.com.lanrator.vo;

/**
 * Account the Meet API login returned (requestCode 200 when signed in).
 */
public class LoginUserInfo {
    public int requestCode;
    public int userId;
    public int deptId;
    public String username;
    public String loginname;
    public String nickname;
    public String password;
    public String mailaddr;
    public String mphone;
    public String usernumber;
    public String orgnumber;
}
