/*
 * Lazily created singleton that looks up ARouter provider services by path and caches each result,
 * so repeated calls return the same instance without another lookup. The typed getters are
 * shortcuts over getService with fixed paths.
 */
package com.lorvaria.cleaner.router;

import android.text.TextUtils;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.HashMap;

import unnamed.AccountServiceProvider;
import unnamed.AppServiceProvider;
import unnamed.MainServiceProvider;

public class ServiceRouter {

    private static volatile ServiceRouter instance;
    /**
     * Keyed by route path; a null navigation result is cached too, so a path that found nothing is
     * not looked up again.
     */
    private HashMap<String, IProvider> serviceCache = new HashMap<>();

    public static ServiceRouter getInstance() {
        if (instance == null) {
            // Double-checked locking: the volatile field plus this second null check ensure only
            // one instance is created across threads.
            synchronized (ServiceRouter.class) {
                if (instance == null) {
                    instance = new ServiceRouter();
                }
            }
        }
        return instance;
    }

    public AccountServiceProvider getAccountService() {
        return getService("/account/provider/AccountServiceImp");
    }

    public AppServiceProvider getAppService() {
        return getService("/app/provider/AppService");
    }
    
	public MainServiceProvider getMainService(){
    	return getService("/main/provider/MainService");
	}
	
    public <T extends IProvider> T getService(String serviceName) {
        if (TextUtils.isEmpty(serviceName)) {
            return null;
        }
        if (serviceCache.containsKey(serviceName)) {
            return (T) serviceCache.get(serviceName);
        }

        T service = null;
        try {
            service = (T) ARouter.getInstance().build(serviceName).navigation();
            serviceCache.put(serviceName, service);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return service;
    }

}
