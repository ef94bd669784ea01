package unnamed;

/**
 * Implements every callback method as a no-op, so subclasses override only the ones they need.
 */
public abstract class WeixinAuthCallbackAdapter implements WeixinAuthCallback {

    @Override
    public void onSuccess(HeadImageRequest headImageRequest) {

    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onCancel() {

    }
}
