/*
 * Chat user whose name is lower-cased before it reaches EaseUser.
 */
package com.galrifen.trip.client.presenter.hx_im.hx_domain;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser {

    public RobotUser(String username){
        // A null username throws here, before the superclass runs.
        super(username.toLowerCase());
    }

}
