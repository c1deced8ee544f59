/* Stand-in for the AnyThink (TopOn) ad SDK, which no registry serves: a plain local ad service, no network. */
package com.anythink.core.api;

/** Details of a download the user is asked to confirm; the stand-in never asks. */
public class ATNetworkConfirmInfo {
}
