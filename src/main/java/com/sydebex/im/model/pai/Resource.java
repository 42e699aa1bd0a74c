/*
 * Immutable status-and-data pair; UserInfoViewModel leaves data null for LOADING and ERROR.
 */
package com.sydebex.im.model.pai;

import com.sydebex.im.model.Status;

public class Resource<T> {

    public final Status status;
    public final T data;

    public Resource(Status status, T data) {
        this.status = status;
        this.data = data;
    }
}
