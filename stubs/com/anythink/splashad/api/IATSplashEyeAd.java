/* Stand-in for the AnyThink (TopOn) ad SDK, which no registry serves: a plain local ad service, no network. */
package com.anythink.splashad.api;

/** The small "eye" ad some networks leave after a splash; the stand-in has none. */
public interface IATSplashEyeAd {
}
