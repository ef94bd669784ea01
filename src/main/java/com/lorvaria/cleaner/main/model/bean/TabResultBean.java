package com.lorvaria.cleaner.main.model.bean;

import com.lorvaria.cleaner.main.home.bean.BaseBean;

/** A module list answer's "data" (tabs, banners): its modules, each with its settings as JSON text. */
public class TabResultBean extends BaseBean.Data {
}
