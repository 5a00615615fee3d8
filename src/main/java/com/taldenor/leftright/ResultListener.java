/*
 * A callback that receives a single int result.
 */
package com.taldenor.leftright;

public interface ResultListener {
    void onResult(int result);
}
