/*
 * Fills a DownLoadSchemeActivity's pkg, downloadUrl and market fields from the string extras of
 * the same names on its launching intent. ARouter calls inject with the activity as the target.
 */
package com.lorvaria.cleaner.utils.download;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DownLoadSchemeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DownLoadSchemeActivity substitute = (DownLoadSchemeActivity)target;
    // getStringExtra returns null for a missing extra, so a field whose extra was not sent ends up
    // null.
    substitute.pkg = substitute.getIntent().getStringExtra("pkg");
    substitute.downloadUrl = substitute.getIntent().getStringExtra("downloadUrl");
    substitute.market = substitute.getIntent().getStringExtra("market");
  }
}
