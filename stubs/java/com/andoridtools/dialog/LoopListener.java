// Replacement of the app's private utility library com.andoridtools: told when a LoopView wheel
// settles on another item.
package com.andoridtools.dialog;

public interface LoopListener {
    void onItemSelect(int item);
}
