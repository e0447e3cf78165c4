/*
 * Video, the only kind, yields callbacks such as CallbackOnVideoAdShow.
 */
package com.draderel.sdkcommon;

/**
 * The kinds of ad a bridge serves. The name is part of the Unity callback method names.
 */
public enum AdType {
    Video
}
