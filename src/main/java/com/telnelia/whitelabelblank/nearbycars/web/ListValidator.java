/*
 * Identity function for RxJava chains: it casts the input to List and returns it, and a non-list
 * input throws ClassCastException.
 */
package com.telnelia.whitelabelblank.nearbycars.web;

import java.util.List;

public final class ListValidator implements io.reactivex.functions.Function {
    public static final ListValidator INSTANCE = new ListValidator();

    private ListValidator() {
    }

    @Override
    public final Object apply(Object obj) {
        List list = (List) obj;
        return list;
    }
}
