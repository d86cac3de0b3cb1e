package com.telterel.input.touch;

/**
 * Touch event of the IWidget interface; no widget implements it, the UI uses
 * AbstractWidget.WidgetTouchEvent instead.
 */
public class TouchEvent {
}
