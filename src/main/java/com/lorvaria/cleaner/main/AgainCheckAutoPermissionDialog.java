/*
 * Shows a non-cancelable dialog that lists the permissions still pending and hands control back to
 * the caller when the user chooses to fix them. showDialog logs a page view, then builds and shows
 * the dialog. initViews runs with the layout from getLayoutId. It wires both buttons, fills a
 * RecyclerView adapter from PermissionStateUtils.getPendingPermissions, and sets a title that
 * counts the adapter's pending items. The fix path dismisses with animation and then runs the
 * Runnable. The close path dismisses at once and never runs it.
 */
package com.lorvaria.cleaner.main;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.dialog.AnimationDialog;
import com.lorvaria.cleaner.main.adapters.AgainCheckAutoPermissionAdapter;
import com.lorvaria.cleaner.utils.StatisticsUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.test.rommatch.util.PermissionStateUtils;

public class AgainCheckAutoPermissionDialog extends AnimationDialog
{
    /**
     * Runs only from the fix button, after the dismiss animation starts; it is not null-checked,
     * so a null passed in throws on click.
     */
    private Runnable onFixAction;

    public AgainCheckAutoPermissionDialog(@NonNull Context context, Runnable onFixAction)
    {
        super(context);
        this.onFixAction = onFixAction;
    }

    public static void showDialog(Context context, Runnable onFixAction)
    {
        StatisticsUtils.trackPage("再次修复弹窗");
        new AgainCheckAutoPermissionDialog(context, onFixAction).show();
    }

    @Override
    protected void initViews()
    {
        // Back presses and outside taps do nothing, so the close icon and the fix button are the
        // only ways out.
        setCancelable(false);
        findViewById(R.id.tv_to_fix).setOnClickListener(this::onFixClick);
        findViewById(com.test.rommatch.R.id.iv_close).setOnClickListener(this::onCloseClick);
        TextView titleView = findViewById(com.cyz.virtualapk.hostlib.R.id.tv_title);
        RecyclerView contentView = findViewById(R.id.rl_content);
        AgainCheckAutoPermissionAdapter adapter = new AgainCheckAutoPermissionAdapter();
        contentView.setLayoutManager(new LinearLayoutManager(getContext()));
        contentView.setAdapter(adapter);
        adapter.setData(PermissionStateUtils.getPendingPermissions());

        // Posting to the RecyclerView delays the title until the current layout pass is done. The
        // count comes from the adapter's getPendingCount rather than from the list passed to
        // setData.
        contentView.post(() -> updateTitle(adapter, titleView));
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.dialog_again_check_auto_permission;
    }

    @SensorsDataInstrumented
    private void onFixClick(View v)
    {
        StatisticsUtils.trackClick("再次修复弹窗", "去修复");

        dismissWithAnimation();

        onFixAction.run();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onCloseClick(View v)
    {
        StatisticsUtils.trackClick("再次修复弹窗", "关闭");
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    private static void updateTitle(AgainCheckAutoPermissionAdapter adapter, TextView tvTitle)
    {
        // Builds the title from three pieces: "就差", then the pending count at 32dp in yellow, then
        // "步". For example, 3 pending items give that text with only the "3" enlarged and
        // coloured.
        SpannableStringBuilder title = SpanUtils.with(null)
                .append("就差")
                .create();
        title.append(SpanUtils.with(null)
                .append(String.valueOf(adapter.getPendingCount()))
                .setFontSize(SizeUtils.dp2px(32))
                .setForegroundColor(Color.YELLOW)
                .create());
        title.append("步");
        tvTitle.setText(title);
    }
}
