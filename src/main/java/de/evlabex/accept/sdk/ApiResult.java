package de.evlabex.accept.sdk;

/** The outcome of one request of the SDK, with the text to show for it. */
public class ApiResult {

    private final boolean success;
    private final String description;

    ApiResult(boolean success, String description) {
        this.success = success;
        this.description = description;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getDescription() {
        return description;
    }
}
