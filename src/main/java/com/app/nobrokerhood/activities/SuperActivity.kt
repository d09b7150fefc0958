package com.app.nobrokerhood.activities

/**
 * The name some fragments and adapters give the app's screen base when they cast their host to
 * reach its fragment manager or check [BaseFragmentActivity.isActivityResumed].
 */
typealias SuperActivity = BaseActivity
