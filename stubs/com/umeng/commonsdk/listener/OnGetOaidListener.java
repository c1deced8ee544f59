/* Stand-in for the Umeng SDK: the served AAR (common 9.8.9) does not load on the JVM, as its classes lack the
 * stack map frames that the JVM verifier requires; this one writes each call to the log. */
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
