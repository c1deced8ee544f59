/* Stand-in for the Tenjin attribution SDK, which no registry serves: it writes each call to the log. */
package com.tenjin.android;

import java.util.Map;

public interface Callback {
    void onSuccess(boolean registered, boolean tracked, Map<String, String> data);
}
