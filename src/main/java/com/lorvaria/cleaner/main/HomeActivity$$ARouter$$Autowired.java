/*
 * Copies HomeActivity's launch extras into its package-visible fields when ARouter injects the
 * activity. The int and boolean reads fall back to the field's current value, so targetTabId keeps
 * -1 and fromStartPage keeps its value when the extra is absent. The two string reads give null
 * instead, which replaces fromPage's empty default.
 */
package com.lorvaria.cleaner.main;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HomeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HomeActivity substitute = (HomeActivity)target;
    substitute.targetTabId = substitute.getIntent().getIntExtra("tabId", substitute.targetTabId);
    substitute.source = substitute.getIntent().getStringExtra("source");
    substitute.fromStartPage = substitute.getIntent().getBooleanExtra("fromStartPage", substitute.fromStartPage);
    substitute.fromPage = substitute.getIntent().getStringExtra("from");
  }
}
