package pl.com.galmelix.xml.model;

/**
 * What became of a task: its status (code "0" when it succeeded) and, on failure, the error.
 */
public class TaskOutput {

    private final Status status;
    private Error error;

    public TaskOutput(int code, String message, String description) {
        status = new Status(String.valueOf(code), message);
        if (description != null) {
            error = new Error(description);
        }
    }

    public Status getStatus() {
        return status;
    }

    public Error getError() {
        return error;
    }

    /** The status code and message. */
    public static class Status {
        private final String code;
        private final String message;

        public Status(String code, String message) {
            this.code = code;
            this.message = message;
        }

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    /** The description of an error. */
    public static class Error {
        private final String description;

        public Error(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }
    }
}
