/*
 * Hilt_TrainingFeedbackActivity.inject casts its component to this type and calls its one method.
 */
package com.app.nobrokerhood.trainingfeedback;

/**
 * Implemented by the activity component; injects {@link TrainingFeedbackActivity}.
 */
public interface TrainingFeedbackActivity_GeneratedInjector {
    void injectTrainingFeedbackActivity(TrainingFeedbackActivity trainingFeedbackActivity);
}
