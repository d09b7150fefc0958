/*
 * Response subclass whose data field holds a list of PollVisibilityOptions entries.
 */
package com.app.nobrokerhood.models

import java.util.ArrayList

class PollsMenuResponse(var data: ArrayList<PollVisibilityOptions>) : Response()
