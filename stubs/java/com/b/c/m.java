/* Stand-in for the ad SDK: the callback of an image that a binder loads. */
package com.b.c;

public interface m {
    void onSuccess();

    void onError();
}
