/*
 * Holds a PhotoLayout as the target for TransitionImageView image transition callbacks and
 * declares no methods of its own.
 */
package com.bratalia.puzzle.template;

import com.bratalia.puzzle.view.img.TransitionImageView;

public final class PhotoLayoutListener implements TransitionImageView.ImageTransitionListener {

    public final PhotoLayout layout;

    public PhotoLayoutListener(PhotoLayout layout) {
        this.layout = layout;
    }

}
