// Stand-in for the MoEngage SDK's SdkInstance (not served), under the name and package the app imports: one SDK instance's
// name, configuration, logger and task runner; nothing is sent anywhere.
package model;

import config.InitConfig;
import logging.Logger;

public class SdkInstance {

    public final InstanceMeta instanceMeta;
    public final InitConfig initConfig;
    public final RemoteConfig remoteConfig;
    public final Logger logger;
    public final TaskManager taskManager = new TaskManager();
    public final Core core;

    public SdkInstance(InstanceMeta instanceMeta, InitConfig initConfig, RemoteConfig remoteConfig) {
        this.instanceMeta = instanceMeta;
        this.initConfig = initConfig;
        this.remoteConfig = remoteConfig;
        this.logger = new Logger(instanceMeta.instanceName);
        this.core = new Core(new InstanceConfig(instanceMeta.instanceName, ""));
    }

    /** Runs the instance's work in order, off the caller's thread. */
    public static final class TaskManager {
        private final java.util.concurrent.ExecutorService executor = java.util.concurrent.Executors.newSingleThreadExecutor();

        public void post(Runnable task) {
            executor.execute(task);
        }
    }

    /** The instance's core: its keys, and the tasks that would reach the SDK's servers. */
    public static final class Core {
        public final InstanceConfig instanceConfig;

        Core(InstanceConfig instanceConfig) {
            this.instanceConfig = instanceConfig;
        }

        /** The stand-in has no servers: a dispatched task is dropped. */
        public void dispatch(Object task) {
        }
    }

    /** The app id and access key the instance was set up with. */
    public static final class InstanceConfig {
        public final String appId;
        public final String accessKey;

        InstanceConfig(String appId, String accessKey) {
            this.appId = appId;
            this.accessKey = accessKey;
        }
    }
}
