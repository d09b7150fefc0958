/*
 * Adapts a View click into one call per ClickHandler hook. Each call is tagged with a fixed source
 * id, so one handler can tell its views apart.
 */
package callback;

import android.view.View;

/**
 * A binding's click callback: a click on the view is passed to the binding with the source id
 * given here. The bindings name their handling method differently, so each name is offered and
 * every one is called; a binding overrides the one it uses.
 */
public final class ClickListener implements View.OnClickListener {
    private final ClickHandler handler;
    /**
     * Set once at construction and passed unchanged with every click.
     */
    private final int sourceId;

    public ClickListener(ClickHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        // All six hooks run in this order on every click, so a handler that overrides two of them
        // handles the same click twice.
        handler._internalCallbackOnClick(sourceId, view);
        handler._internalCallbackHandleClick(sourceId, view);
        handler.onClick(sourceId, view);
        handler.onItemClick(sourceId, view);
        handler.handleClick(sourceId, view);
        handler.onButtonClick(sourceId, view);
    }

    /**
     * Every method has an empty default, so an implementation overrides only the hook it needs and
     * the rest do nothing.
     */
    public interface ClickHandler {
        default void _internalCallbackOnClick(int sourceId, View view) {
        }

        default void _internalCallbackHandleClick(int sourceId, View view) {
        }

        default void onClick(int sourceId, View view) {
        }

        default void onItemClick(int sourceId, View view) {
        }

        default void handleClick(int sourceId, View view) {
        }

        default void onButtonClick(int sourceId, View view) {
        }
    }
}
