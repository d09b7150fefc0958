package com.app.nobrokerhood.models

import androidx.annotation.Keep

/**
 * The notify-gate tile settings kept under "remote_config_notify_gate".
 */
@Keep
class RemoteConfigTileWrapper
