package pl.com.galmelix.xml.model;

import java.util.ArrayList;
import java.util.List;

import pl.com.galmelix.xml.model.tasks.GetVersionTask;

/**
 * Tasks run together: the format tasks name the levels, the SetSignaturesTasks verify or sign.
 */
public class TaskGroup {

    private final List<Task> tasks = new ArrayList<>();

    public void addGetVersionTask(GetVersionTask task) {
        tasks.add(task);
    }

    public void addGetFormattedDataTask(GetFormattedDataTask task) {
        tasks.add(task);
    }

    public void addSetSignaturesTask(SetSignaturesTask task) {
        tasks.add(task);
    }

    public Task[] getTasks() {
        return tasks.toArray(new Task[0]);
    }
}
