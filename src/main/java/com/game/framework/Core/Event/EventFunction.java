/*
 * Callback type for EventManager listeners, given the event name and its JSON payload.
 */
package com.game.framework.Core.Event;

import org.json.JSONException;
import org.json.JSONObject;

public interface EventFunction {
    void run(EventName name, JSONObject data) throws JSONException;
}
