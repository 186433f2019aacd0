/*
 * Declares an empty public class with no fields or methods.
 */
package com.galrifen.trip.client.presenter.manager;

public class PreOrderInfoManager {
}
