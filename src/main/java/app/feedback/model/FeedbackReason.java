package app.feedback.model;

/**
 * A reason the user can tick in the call feedback form.
 */
public class FeedbackReason {
    private String title;
    private boolean checked;

    public FeedbackReason(String title, boolean checked) {
        this.title = title;
        this.checked = checked;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
