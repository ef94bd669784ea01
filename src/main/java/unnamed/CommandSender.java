/*
 * The command int travels as the message's what field; no argument or object goes with it.
 */
package unnamed;

import android.os.Handler;

/** Sends command codes to a handler, as messages whose "what" is the code; subclasses name the commands. */
public class CommandSender {
    protected void sendCommand(int command, Handler handler) {
        handler.sendEmptyMessage(command);
    }
}
