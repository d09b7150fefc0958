/*
 * Declares the one method the fragment component uses to inject ApprovalPendingFragment.
 */
package com.app.nobrokerhood.fragments;

/**
 * Implemented by the fragment component; injects {@link ApprovalPendingFragment}.
 */
public interface ApprovalPendingFragment_GeneratedInjector {
  void injectApprovalPendingFragment(ApprovalPendingFragment approvalPendingFragment);
}
