/*
 * A mutable box around one int.
 */
package com.taldenor.leftright;

public class ValueHolder {
    public int value;

    public ValueHolder(int value) {
        this.value = value;
    }
}
