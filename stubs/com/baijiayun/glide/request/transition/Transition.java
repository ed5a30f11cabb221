// Stand-in for the image loader's Transition: no transitions are played.
package com.baijiayun.glide.request.transition;

public interface Transition<R> {
}
