/*
 * DataBinding adapters for image views in the app lock list. They load icons through Glide or fall
 * back to the installed app icon, pick lock style icons, and toggle a check flag that keeps the
 * model, the view and an EventBus event in step.
 */
package com.lorvaria.cleaner.base.adapter

import android.widget.ImageView

import androidx.databinding.BindingAdapter

import com.bumptech.glide.Glide
import com.lorvaria.cleaner.R
import com.lorvaria.cleaner.applocker.bean.AppLockerItem
import com.lorvaria.cleaner.utils.AppUtils

import org.greenrobot.eventbus.EventBus

/**
 * DataBinding 适配方法
 */
object BindingAdapters {

    @BindingAdapter("url")
    @JvmStatic
    fun loadUrl(view: ImageView, url: Any?) {
        // Any value Glide accepts can be bound here, and it is decoded at 100 by 100 pixels.
        Glide.with(view.context)
            .load(url)
            .override(100, 100)
            .into(view)
    }

    @BindingAdapter("appIconUrl")
    @JvmStatic
    fun loadAppIcon(view: ImageView, appIconUrl: AppLockerItem) {
        // A custom icon is used only when it is set and its string form is not empty. Otherwise
        // the installed app's icon is looked up by package name.
        if (appIconUrl.icon != null && appIconUrl.icon.toString().isNotEmpty()) {
            // 展示自定义的图标
            Glide.with(view.context)
                .load(appIconUrl.icon)
                .override(100, 100)
                .into(view)
        } else {
            // 展示原有的图标
            view.setImageDrawable(AppUtils.getAppIcon(view.context, appIconUrl.appPackage))
        }
    }

    /**
     * Each bind replaces the view's click listener. The item itself is changed, so anything else
     * holding it sees the new state.
     */
    @BindingAdapter("checkCallback")
    @JvmStatic
    fun bindCheckCallback(view: ImageView, checkCallback: AppLockerItem) {
        // The model flips first, the view mirrors it, then the changed item is posted on EventBus.
        view.setOnClickListener {
            checkCallback.isCheck = !checkCallback.isCheck
            view.isSelected = checkCallback.isCheck
            EventBus.getDefault().post(checkCallback)
        }
    }

    @BindingAdapter("checkStatus")
    @JvmStatic
    fun bindCheckStatus(view: ImageView, checkStatus: AppLockerItem) {
        // This only mirrors the item's state; clicks are handled by the checkCallback adapter.
        view.isSelected = checkStatus.isCheck
    }

    /**
     * 设置图标状态
     */
    @BindingAdapter("lockerStyle")
    @JvmStatic
    fun setLockerStyle(view: ImageView, style: Int) {
        // 1 shows the locked icon and 2 the unlocked one; any other value leaves the current
        // image.
        if (style == 1) {
            view.setImageResource(R.drawable.ic_locked)
        } else if (style == 2) {
            view.setImageResource(R.drawable.ic_unlock)
        }
    }
}
