package com.galrifen.trip.client.model.request;

/**
 * Common supertype for the request models. It declares no members, so each subclass defines its
 * own setCallback and casts.
 */
public abstract class BaseModel {
}
