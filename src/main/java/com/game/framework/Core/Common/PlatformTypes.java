/*
 * Lists the platform kinds, with only a common Android entry.
 */
package com.game.framework.Core.Common;

public enum PlatformTypes {
    GAME_ANDROID_COMMON
}
