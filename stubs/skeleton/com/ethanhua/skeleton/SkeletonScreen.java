/*
 * Stand-in for com.ethanhua.skeleton (not served by any registry): a skeleton placeholder that is
 * shown while a screen loads and hidden when its data arrives.
 */
package com.ethanhua.skeleton;

public interface SkeletonScreen {
    void show();

    void hide();
}
