/*
 * A single yes-or-no outcome, reported through SuccessListenerUtil.
 */
package com.example.dfutool.myinterface;

public interface OnSuccessListener {
    void onResult(boolean success);
}
