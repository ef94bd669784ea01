package com.lorvaria.cleaner.main;

import unnamed.ObjectSerializer;
import unnamed.AutowiredInjector;
import unnamed.Router;

public class HomeActivity$$ARouter$$Autowired implements AutowiredInjector {
  private ObjectSerializer serializationService;

  @Override
  public void inject(Object target) {
    serializationService = Router.getInstance().getService(ObjectSerializer.class);
    HomeActivity substitute = (HomeActivity)target;
    // tabId and fromStartPage keep the field's current value when the extra is absent. source and
    // fromPage become null, which replaces fromPage's "" default.
    substitute.targetTabId = substitute.getIntent().getIntExtra("tabId", substitute.targetTabId);
    substitute.source = substitute.getIntent().getStringExtra("source");
    substitute.fromStartPage = substitute.getIntent().getBooleanExtra("fromStartPage", substitute.fromStartPage);
    substitute.fromPage = substitute.getIntent().getStringExtra("from");
  }
}
