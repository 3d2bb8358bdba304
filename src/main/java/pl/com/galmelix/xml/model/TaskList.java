package pl.com.galmelix.xml.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The task list: groups of tasks in, and after a run its results (the same groups, their outputs filled).
 */
public class TaskList {

    private final List<TaskGroup> groups = new ArrayList<>();
    private final List<Results> results = new ArrayList<>();

    public void addTaskGroup(TaskGroup group) {
        groups.add(group);
    }

    public TaskGroup[] getTaskGroups() {
        return groups.toArray(new TaskGroup[0]);
    }

    public Results[] getResults() {
        return results.toArray(new Results[0]);
    }

    public void addResults(Results result) {
        results.add(result);
    }

    /** The groups of one run. */
    public static class Results {
        private final TaskGroup[] groups;

        public Results(TaskGroup[] groups) {
            this.groups = groups;
        }

        public TaskGroup[] getGroups() {
            return groups;
        }
    }
}
