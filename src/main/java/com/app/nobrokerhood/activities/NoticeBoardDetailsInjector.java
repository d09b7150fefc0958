/*
 * Dagger component contract that injects dependencies into a NoticeBoardDetailsActivity.
 */
package com.app.nobrokerhood.activities;

public interface NoticeBoardDetailsInjector {
    void inject(NoticeBoardDetailsActivity noticeBoardDetailsActivity);
}
