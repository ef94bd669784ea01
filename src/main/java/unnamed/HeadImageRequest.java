/*
 * Plain public String fields with no logic, expiration and gender included; any field left unset
 * stays null.
 */
package unnamed;

/**
 * A WeChat profile as the bind request sends it (WeixinAuthHelper fills it from the
 * authorisation), or the avatar that the user's image upload re-hosts (imageUrl).
 */
public class HeadImageRequest {
    public String openId;
    public String unionId;
    public String nickName;
    public String headImgUrl;
    public String accessToken;
    public String refreshToken;
    public String expiration;
    public String gender;
    public String city;
    public String province;
    public String country;
    public String imageUrl;
}
