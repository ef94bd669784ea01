/*
 * Shows a non-cancelable dialog that urges the user to enable one permission. The permission is
 * chosen by permissionType, and its display name is looked up in
 * PermissionConstants.PERMISSION_NAMES and placed into HTML text. "Give up" logs a click and
 * dismisses at once. "Open" logs a click, runs onOpenAction, and then dismisses with animation.
 */
package com.lorvaria.cleaner.main;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.dialog.AnimationDialog;
import com.lorvaria.cleaner.utils.StatisticsUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.test.rommatch.util.PermissionConstants;

public class AgainCheckPermissionDialog extends AnimationDialog {

    /**
     * Key used to look up the permission's display name in PermissionConstants.PERMISSION_NAMES.
     */
    private final int permissionType;
    private final Runnable onOpenAction;

    public AgainCheckPermissionDialog(@NonNull Context context, int permissionType, Runnable onOpenAction) {
        super(context);
        this.permissionType = permissionType;
        this.onOpenAction = onOpenAction;
    }

    public static void showDialog(Context context, int permissionType, Runnable onOpenAction) {
        StatisticsUtils.trackPage("放心开启指引弹窗");
        new AgainCheckPermissionDialog(context, permissionType, onOpenAction).show();
    }

    @Override
    protected void initViews() {
        setCancelable(false);
        TextView tvContent = findViewById(R.id.tv_content);
        // The %s sits inside a font tag, so after Html.fromHtml only the permission name is shown
        // in #0090FF.
        String content = String.format("开启<font color='#0090FF'>%s</font>" +
                "不会对您造成任何损失，可为您提供更完善的服务，请您放心开启。",
                PermissionConstants.PERMISSION_NAMES.get(permissionType));
        tvContent.setText(Html.fromHtml(content));
        findViewById(R.id.tv_give_up).setOnClickListener(this::onGiveUpClick);
        findViewById(R.id.tv_immediately_open).setOnClickListener(this::onOpenClick);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_again_check_permission;
    }

    @SensorsDataInstrumented
    private void onGiveUpClick(View v) {
        StatisticsUtils.trackClick("放心开启指引弹窗", "依旧放弃");
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onOpenClick(View v) {
        StatisticsUtils.trackClick("放心开启指引弹窗", "立即开启");
        // The callback runs before the dismiss animation begins, the reverse of the order in
        // AgainCheckAutoPermissionDialog.
        onOpenAction.run();
        dismissWithAnimation();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
