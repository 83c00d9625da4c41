// Stand-in for the hitomi circle menu's OnMenuSelectedListener (com.hitomi.cmlibrary); no registry
// serves that library.
package com.hitomi.cmlibrary;

public interface OnMenuSelectedListener {
    void onMenuSelected(int index);
}
