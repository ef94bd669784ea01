/*
 * Holds one banner's image, title, display interval and action, all optional.
 */
package com.lorvaria.cleaner.view.banner.bean

data class BannerBean(
    var img: String? = null,
    var title: String? = null,
    var displayInterval: Long = 0,
    var action: String? = null
)
