package com.android.common.loader;

/**
 * Which corners a rounded-corner load rounds.
 */
public enum CornerType {
    ALL
}
