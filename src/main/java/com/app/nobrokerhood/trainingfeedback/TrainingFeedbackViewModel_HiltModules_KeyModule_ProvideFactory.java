/*
 * Returns a fixed string equal to TrainingFeedbackViewModel's fully qualified name, so renaming or
 * moving that class means changing it too.
 */
package com.app.nobrokerhood.trainingfeedback;

/**
 * The view model key of {@code TrainingFeedbackViewModel}: its class name.
 */
public final class TrainingFeedbackViewModel_HiltModules_KeyModule_ProvideFactory {
  private TrainingFeedbackViewModel_HiltModules_KeyModule_ProvideFactory() {
  }

  public static String provide() {
    return "com.app.nobrokerhood.trainingfeedback.TrainingFeedbackViewModel";
  }
}
