/*
 * Package-private outcome of one permission check: granted, denied or not found.
 */
package com.galrifen.trip.client.presenter.hx_runtimepermissions;

enum Permissions {
	GRANTED,
	DENIED,
	NOT_FOUND
}
