/*
 * Request states carried by Resource: UserInfoViewModel sets LOADING first, then posts SUCCESS or
 * ERROR.
 */
package com.sydebex.im.model;

public enum Status {
    SUCCESS, ERROR, LOADING
}
