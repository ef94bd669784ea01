package unnamed;

/** A WeChat profile as the bind request sends it. */
public class HeadImageRequest {
    public String openId;
    public String unionId;
    public String nickName;
    public String headImgUrl;
}
