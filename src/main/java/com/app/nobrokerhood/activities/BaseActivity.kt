package com.app.nobrokerhood.activities

/**
 * Base of the app's screens: permission checks, photo enlarging, the network notice and the
 * screenshot feedback come from [BaseFragmentActivity]; subclasses name themselves through
 * getActivityName().
 */
abstract class BaseActivity : BaseFragmentActivity()
