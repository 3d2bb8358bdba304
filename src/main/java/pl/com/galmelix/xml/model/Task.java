package pl.com.galmelix.xml.model;

/**
 * A task of a TaskGroup; the TaskProcessor fills its output.
 */
public abstract class Task {

    private TaskOutput output;

    public TaskOutput getOutput() {
        return output;
    }

    public void setOutput(TaskOutput output) {
        this.output = output;
    }

    /**
     * Gives the data that the task handed on, or null.
     */
    public ResultApplicationData getResultData() {
        return null;
    }
}
