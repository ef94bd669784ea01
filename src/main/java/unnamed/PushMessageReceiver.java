/*
 * Turns a raw push payload into an arrival statistic and, when its pass_through field is 0, into a
 * notification that opens CleanerADStartActivity with the parsed message. handlePushMessage
 * decodes the bytes as UTF-8 JSON into PushMessageInfo, and any failure on the way is caught and
 * logged. dispatchPushToAll forwards a push code and its text to the application and then to
 * CleanPushManager.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lorvaria.cleaner.main.CleanerADStartActivity;
import com.lorvaria.cleaner.main.CleanerApplication;
import com.lorvaria.cleaner.push.CleanPushManager;
import com.lorvaria.cleaner.push.bean.PushMessageInfo;
import com.lorvaria.cleaner.utils.StatisticsUtils;
import com.google.gson.Gson;
import com.xmiles.outsidesdk.utils.DateTimeUtils;

import java.util.Random;

public class PushMessageReceiver {

    public static final String TAG = "PushMessageHandler";

    public static void handlePushMessage(Context context, byte[] msg, String messageId, String taskId) {
        //创建常规通知
        String json = null;
        try {
            // The payload is UTF-8 JSON for PushMessageInfo. Any decode or parse error falls to
            // the catch, and json stays null in the final log.
            json = new String(msg, "utf-8");
            PushMessageInfo pushMsg = new Gson().fromJson(json, PushMessageInfo.class);
            // Arrival is tracked only for messages that have a title and no response params.
            if (pushMsg != null && pushMsg.getResponseParams() == null && !TextUtils.isEmpty(pushMsg.getTitle())){
                //推送到达统计 (推送推送到达两个事件，推送收到)
                String pushId = pushMsg.getLabel();
                String title = pushMsg.getTitle();
                int type = pushMsg.getPushSource();
                LogUtils2.debug("*** 个推推送到达统计 = " + json, new Object[0]);
                StatisticsUtils.trackPushArrived(messageId, title, pushMsg.getContent(), pushId, type);
            }
            if (pushMsg != null && pushMsg.getPass_through() == 0) {
                pushMsg.setPass_through(0);
                // Message and task ids travel with the message into the activity.
                pushMsg.setMessageId(messageId);
                pushMsg.setTaskId(taskId);
                Intent intent = new Intent();

                Random random =new Random();
                // nextInt(9000) gives 0 to 8999, so the code falls in 1000 to 9999. It serves as
                // both the PendingIntent request code and the notification id, so two pushes that
                // draw the same number share one notification slot.
                int requestCodeID = random.nextInt(9000)+1000;

                Intent resultIntent = new Intent(context, CleanerADStartActivity.class);
                resultIntent.putExtras(intent);
                // The whole parsed message travels to the activity in the "pushMsg" extra.
                resultIntent.putExtra("pushMsg", pushMsg);
                // FLAG_IMMUTABLE stops the receiving side from filling in or changing the intent's
                // extras.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCodeID, resultIntent, PendingIntent.FLAG_IMMUTABLE);
                NotificationHelper notificationHelper = new NotificationHelper(context);
                long postTime = DateTimeUtils.getCurrentTimestamp();
                notificationHelper.showNotification(pendingIntent, requestCodeID, pushMsg.getTitle(), pushMsg.getContent(), postTime);

                LogUtils2.debug("*** 个推推送到达统计 = " + json, new Object[0]);
                String pushId = pushMsg.getLabel();
                String title = pushMsg.getTitle();
                int type = pushMsg.getPushSource();
                LogUtils2.debug("PushMessageHandler -> 收到透传推送，创建一个通知栏", new Object[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils2.debug("Exception: " + e.getMessage(), new Object[0]);
        }
        // Always logged. json is null here if decoding the bytes failed.
        LogUtils2.debug("onReceiveMessageData -> " + json, new Object[0]);
    }

    /**
     * 分发推送消息
     */
    public static void dispatchPushToAll(int what, String message){
        // The application is told first, then CleanPushManager, with the same code and message.
        CleanerApplication.getInstance().dispatchPushMessage(what, message);
        CleanPushManager.getInstance().onPushTokenReceived(what, message);
    }

}
