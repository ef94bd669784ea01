package com.lorvaria.cleaner.scenead;

import unnamed.RouteInjector;
import unnamed.RouteLauncher;
import unnamed.RouteSerializationService;

public class SenceAdLaunchActivity$$ARouter$$Autowired implements RouteInjector {

	private RouteSerializationService serializationService;

	@Override
	public void inject(Object target) {
		serializationService = RouteLauncher.getInstance().navigation(RouteSerializationService.class);
		SenceAdLaunchActivity substitute = (SenceAdLaunchActivity) target;
		substitute.type = substitute.getIntent().getStringExtra("type");
		substitute.param = substitute.getIntent().getStringExtra("param");
	}

}
