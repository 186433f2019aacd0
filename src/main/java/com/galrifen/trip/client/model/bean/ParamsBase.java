package com.galrifen.trip.client.model.bean;

/**
 * Base of the request parameter holders.
 */
public class ParamsBase {
}
