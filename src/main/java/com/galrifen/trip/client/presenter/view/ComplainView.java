package com.galrifen.trip.client.presenter.view;

/**
 * The complaint screen's view: the same slot as StubView, under the name the screen imports.
 */
public interface ComplainView extends StubView {
}
