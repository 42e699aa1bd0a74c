/*
 * One page of items plus a next number, both read from JSON by Gson.
 */
package com.sydebex.im.model.pai;

import java.util.List;

public class ListsResult<T> {

    private List<T> list;
    private int next;

    public List<T> getList() {
        return list;
    }

    public int getNext() {
        return next;
    }
}
