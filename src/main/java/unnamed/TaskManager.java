/*
 * One eagerly created instance records a done task by storing the current time under task_done_
 * plus its id, e.g. task_done_7; completing the task again overwrites the time.
 */
package unnamed;

import com.lorvaria.cleaner.utils.PreferenceStore;
import com.lorvaria.cleaner.utils.AppContextHolder;

/** The user's reward tasks: which ones are done (7: the wallpaper set). */
public class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public void completeTask(int taskId) {
        PreferenceStore.getInstance(AppContextHolder.getContext()).putLong("task_done_" + taskId, System.currentTimeMillis()).apply();
    }
}
