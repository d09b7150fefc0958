// Stand-in for the MoEngage SDK's config update task (not served), under the name and package the app imports: it would fetch the
// instance's remote configuration; the stand-in has no servers, so it does nothing.
package task;

public class ConfigUpdateTask implements Runnable {

    private final String appId;
    private final boolean isForced;
    private final String accessKey;

    public ConfigUpdateTask(String appId, boolean isForced, String accessKey) {
        this.appId = appId;
        this.isForced = isForced;
        this.accessKey = accessKey;
    }

    @Override
    public void run() {
    }
}
