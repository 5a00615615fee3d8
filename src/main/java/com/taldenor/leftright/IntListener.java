/*
 * A callback that receives a single changed int value.
 */
package com.taldenor.leftright;

public interface IntListener {
    void onChange(int newValue);
}
