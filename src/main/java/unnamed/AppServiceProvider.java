package unnamed;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The app service that ServiceRouter.getAppService() looks up; no provider serves it. */
public interface AppServiceProvider extends IProvider {
}
