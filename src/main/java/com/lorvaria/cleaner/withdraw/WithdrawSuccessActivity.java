/*
 * Shows a withdrawal's result as a single TextView. startActivity packs the amount, order number
 * and time into intent extras, and onCreate reads them back by the same keys into the
 * with_draw_success string.
 */
package com.lorvaria.cleaner.withdraw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TextView;

import com.lorvaria.cleaner.R;

/** The page after a withdrawal: its amount, order number and time. */
public class WithdrawSuccessActivity extends Activity {

    /**
     * The extra keys here and in onCreate must stay identical; time is in epoch milliseconds, the
     * unit DateFormat.format reads.
     */
    public static void startActivity(Context context, int amount, String orderNo, long time) {
        Intent intent = new Intent(context, WithdrawSuccessActivity.class)
                .putExtra("amount", amount).putExtra("orderNo", orderNo).putExtra("time", time);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        TextView text = new TextView(this);
        // Absent extras give amount 0, a null order number and time 0, which formats as the
        // epoch's start in the device's time zone, such as 1970-01-01 08:00 at UTC+8.
        text.setText(getString(R.string.with_draw_success, intent.getIntExtra("amount", 0), intent.getStringExtra("orderNo"),
                DateFormat.format("yyyy-MM-dd HH:mm", intent.getLongExtra("time", 0L))));
        setContentView(text);
    }
}
