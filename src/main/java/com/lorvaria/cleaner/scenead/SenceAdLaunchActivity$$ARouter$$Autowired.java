/*
 * Fills SenceAdLaunchActivity's type and param fields from the string extras of its launch intent,
 * using the same keys that SceneActionFactory.openSceneAd sets on the route.
 */
package com.lorvaria.cleaner.scenead;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SenceAdLaunchActivity$$ARouter$$Autowired implements ISyringe {

	private SerializationService serializationService;

	@Override
	public void inject(Object target) {
		serializationService = ARouter.getInstance().navigation(SerializationService.class);
		SenceAdLaunchActivity substitute = (SenceAdLaunchActivity) target;
		substitute.type = substitute.getIntent().getStringExtra("type");
		substitute.param = substitute.getIntent().getStringExtra("param");
	}

}
