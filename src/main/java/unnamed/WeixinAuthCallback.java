package unnamed;

/**
 * Receives the result of a Weixin authorization: profile data on success, a message on error, or a
 * cancel.
 */
public interface WeixinAuthCallback {

    String notInstalledMessage = "微信未安装";

    void onSuccess(HeadImageRequest headImageRequest);

    void onError(String message);

    void onCancel();

}
