/*
 * Holds one package-visible switch, which starts out false.
 */
package com.callevo.utils;

public class SupportFlags {
    static boolean enabled = false;
}
