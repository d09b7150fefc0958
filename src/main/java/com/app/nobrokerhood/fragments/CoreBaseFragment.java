package com.app.nobrokerhood.fragments;

/**
 * Base of {@link ApprovalPendingFragment}; its Hilt base injects it on attach.
 */
public abstract class CoreBaseFragment extends Hilt_ApprovalPendingFragment {
}
