package com.telterel.ui;

/**
 * Button base: the default ButtonTouchListener shows PRESSED while the finger is on the button and
 * clicks once when it is lifted inside after a press.
 */
public abstract class BaseButton extends AbstractWidget {

	public interface ClickListener {
		void onButtonClick(AbstractWidget button);
	}

	public static class ButtonTouchListener extends BaseTouchListener {
		private final BaseButton button;

		public ButtonTouchListener(BaseButton button) {
			super(button);
			this.button = button;
		}

		@Override
		public boolean onTouchDown(WidgetTouchEvent event, AbstractWidget widget) {
			// Marks a press that began on this button; only an UP inside after such a press
			// clicks.
			button.isTouchDown = true;
			button.touchDownTime = System.currentTimeMillis();
			button.switchState(WidgetState.PRESSED);
			// Claiming the DOWN makes the widget capture the touch, so the MOVE, UP and CANCEL
			// calls below reach this listener.
			return true;
		}

		@Override
		public boolean onTouchMoveEnter(WidgetTouchEvent event, AbstractWidget widget) {
			button.switchState(WidgetState.PRESSED);
			return true;
		}

		@Override
		public boolean onTouchMoveOut(WidgetTouchEvent event, AbstractWidget widget) {
			button.switchState(WidgetState.DEFAULT);
			return true;
		}

		@Override
		public boolean onTouchUpInside(WidgetTouchEvent event, AbstractWidget widget) {
			// the look is reset before the click, so the click handler may change it
			button.switchState(WidgetState.DEFAULT);
			// Cleared before the click is delivered, so one press gives at most one click.
			if (button.isTouchDown) {
				button.isTouchDown = false;
				if (button.listener != null)
					button.listener.onButtonClick(eventSource);
			}
			return true;
		}

		@Override
		public boolean onTouchUpOutside(WidgetTouchEvent event, AbstractWidget widget) {
			button.switchState(WidgetState.DEFAULT);
			// A release outside forgets the press, so no click follows.
			button.isTouchDown = false;
			return true;
		}

		@Override
		public boolean onTouchCancle(WidgetTouchEvent event, AbstractWidget widget) {
			button.switchState(WidgetState.DEFAULT);
			button.isTouchDown = false;
			return true;
		}
	}

	protected ClickListener listener;
	protected boolean isTouchDown;
	protected long touchDownTime;

	public void setClickListener(ClickListener listener) {
		this.listener = listener;
	}
}
