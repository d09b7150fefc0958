/*
 * Behaves exactly as AdminActivity; only the name returned by getActivityName differs.
 */
package com.app.nobrokerhood.admin.ui;

/**
 * The admin hub as an injected screen: the same options, notices and approvals as
 * {@link AdminActivity}.
 */
public class NewAdminActivity extends AdminActivity {

    @Override
    public String getActivityName() {
        return "NewAdminActivity";
    }
}
