/*
 * Passes animation callbacks to each registered listener in the order they were added.
 * onAnimationStart and onAnimationRestart both become onStart, and onAnimationEnd becomes onEnd,
 * so a restart looks like a fresh start with no onEnd before it.
 */
package com.qq.reader.module.readpage;

import com.qq.reader.view.animation.AnimationProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 页动画状态分发器， 分发给订阅者动画执行状态
 */
public class PageAnimationDispatcher implements AnimationProvider.AnimationListener {

	public interface AnimationStateListener {
		void onStart();

		void onEnd();
	}

	List<AnimationStateListener> listeners = new ArrayList<>();

	/**
	 * Duplicates are kept, and each registration is notified separately.
	 */
	public boolean addListener(AnimationStateListener listener) {
		return listeners.add(listener);
	}

	@Override
	public void onAnimationStart() {
		for(AnimationStateListener listener: listeners) {
			listener.onStart();
		}
	}

	@Override
	public void onAnimationEnd() {
		for(AnimationStateListener listener: listeners) {
			listener.onEnd();
		}
	}

	@Override
	public void onAnimationRestart() {
		for(AnimationStateListener listener: listeners){
			listener.onStart();
		}
	}
}
