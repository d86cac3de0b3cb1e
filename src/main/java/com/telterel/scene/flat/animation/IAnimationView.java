package com.telterel.scene.flat.animation;

/**
 * A view with a show/hide life cycle that may be animated; listeners hear the start and end of
 * each animation.
 */
public interface IAnimationView {

	/**
	 * The IN states last while a show or hide animation plays, between HIDDEN and SHOWN.
	 */
	enum ViewState {
		STATE_HIDDEN, STATE_IN_SHOW, STATE_SHOWN, STATE_IN_HIDE
	}

	enum AnimStyle {
		Immediately, JumpOut, SlideIn
	}

	enum ViewAnimEvent {
		SHOW_START, SHOW_END, HIDE_START, HIDE_END
	}

	/** Whether scene views are switched one after another or at the same time. */
	enum AnimTriggerType {
		Sequence, Parallel
	}

	interface IViewAnimListener {
		void onShowAnimationStart(IAnimationView view);

		void onShowAnimationEnd(IAnimationView view);

		void onHideAnimationStart(IAnimationView view);

		void onHideAnimationEnd(IAnimationView view);
	}

	void show();

	void hide();

	boolean isShown();

	boolean isHidden();

	boolean isInAnim();

	AnimStyle getAnimStyle();

	void setAnimStyle(AnimStyle style);

	void addAnimationListener(IViewAnimListener listener);
}
