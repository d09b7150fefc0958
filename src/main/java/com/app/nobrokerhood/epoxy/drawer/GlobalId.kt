package com.app.nobrokerhood.epoxy.drawer

import java.util.concurrent.atomic.AtomicInteger

/**
 * Source of the default model ids of GroupModel.
 */
val globalId = AtomicInteger()
